/*
 * Feeds a chat RecyclerView with messages and picks a holder for each one from its type number and
 * whether the current user sent it, drawing sent messages on the right and received ones on the
 * left. Messages enter through setMessageList, which drops duplicate ids, or through the add
 * methods. Those methods first collect recalled ids from incoming hint messages, then drop the
 * recalled messages and any text message whose needUpdate attribute is "1". When bound, a row
 * shows its time if it follows the row above by more than three minutes. Only remove and
 * updateMessage notify the adapter themselves.
 */
package com.braredex.ucrm.chatkit.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.leancloud.chatkit.LCChatKit;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.blankj.utilcode.util.ObjectUtils;
import com.braredex.ucrm.MyConstants;
import com.braredex.ucrm.chatkit.holder.ChatItemAudioHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemHintHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemHouseHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemImageHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemPickupCardHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemReplyCardHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemTextHolder;
import com.braredex.ucrm.chatkit.holder.ChatItemUserCardHolder;
import com.braredex.ucrm.chatkit.holder.CommonViewHolder;
import com.braredex.ucrm.chatkit.message.AVIMHintMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type codes returned by getItemViewType; 100, 200 and 300 have no case in
   * onCreateViewHolder and get a left text holder.
   */
  private final int ITEM_LEFT = 100;
  private final int ITEM_LEFT_TEXT = 101;

  private final int ITEM_LEFT_IMAGE = 102;
  private final int ITEM_LEFT_AUDIO = 103;
  private final int ITEM_LEFT_HINT = 105;
  private final int ITEM_LEFT_PICKUP_CARD = 106;
  private final int ITEM_LEFT_REPLY_CARD = 107;
  private final int ITEM_RIGHT = 200;
  private final int ITEM_RIGHT_TEXT = 201;
  private final int ITEM_RIGHT_IMAGE = 202;
  private final int ITEM_RIGHT_AUDIO = 203;
  private final int ITEM_RIGHT_HINT = 205;
  private final int ITEM_RIGHT_PICKUP_CARD = 206;
  private final int ITEM_RIGHT_REPLY_CARD = 207;
  private final int ITEM_SPACE = 300;

  private final int ITEM_DIS_HOUSE_LEFT = 306;
  private final int ITEM_DIS_HOUSE_RIGHT = 307;

  private final int ITEM_LEFT_CARD_VIEW = 302;
  private final int ITEM_RIGHT_CARD_MSG_VIEW = 303;

  private Context context;
  private Activity activity;

  /**
   * Three minutes in milliseconds (180000), the gap above which shouldShowTime shows a timestamp.
   */
  private static final long TIME_INTERVAL = 3 * 60 * 1000;
  private boolean isShowUserName = true;
  private List<AVIMMessage> messageList = new ArrayList<AVIMMessage>();
  /**
   * Ids reported as recalled, kept for the adapter's whole life, so a recall seen in one batch
   * also removes its target when that message arrives in a later batch.
   */
  private List<String> recallmsgId = new ArrayList<>();
  /**
   * Filled only by setMessageList; the add methods do not record ids here.
   */
  private Set<String> messageIdSet = new HashSet<>();
  private long lastDeliveredAt = 0;
  private long lastReadAt = 0;

  public MultipleItemAdapter(Context context) {
    this.context = context;
    activity = (Activity) context;
  }

  public static boolean fromMe(AVIMTypedMessage message) {
    String selfId = LCChatKit.getInstance().getCurrentUserId();
    // A message with no sender counts as received.
    return null != message.getFrom() && message.getFrom().equals(selfId);
  }

  /**
   * Does not notify the adapter; the caller must refresh the view.
   */
  public void setMessageList(List<AVIMMessage> messageList) {
    this.messageList.clear();
    this.messageIdSet.clear();
    if (null != messageList) {
      for (AVIMMessage message : messageList) {
        // Set.add returns false for an id already seen, so only the first message with each id is
        // kept, in input order.
        if (messageIdSet.add(message.getMessageId())) {
          this.messageList.add(message);
        }
      }
    }

  }

  public void remove(AVIMMessage message) {
    Iterator<AVIMMessage> iterator = messageList.iterator();
    while (iterator.hasNext()){
      AVIMMessage existing = iterator.next();
      // Removes every entry with that id, not just the first, then redraws the whole list.
      if (TextUtils.equals(existing.getMessageId(),message.getMessageId())){
        iterator.remove();
      }
    }
    notifyDataSetChanged();
  }

  public void addMessageList(List<AVIMMessage> messageList) {
    // Inserted at index 0, so the batch lands above the existing messages and keeps its own order.
    addAllMessage(0, messageList);
  }

  public void addMessage(AVIMMessage message) {
    // mutable copy: addAllMessage removes filtered messages through the iterator
    addAllMessage(new ArrayList<>(Collections.singletonList(message)));
  }

  private void addAllMessage(List<AVIMMessage> list) {
    if (list != null) {
      // Recalls are gathered before filtering, so a recall notice and its target in the same batch
      // still remove the target.
      reCallMsgList(list);
      Iterator<AVIMMessage> iterator = list.iterator();
      while (iterator.hasNext()) {
        AVIMMessage message = iterator.next();
        if (recallmsgId.contains(message.getMessageId())) {
          iterator.remove();
          continue;
        }

        if (message instanceof AVIMTextMessage){
          Map<String, Object> attribution = ((AVIMTextMessage) message).getAttrs();
          //屏蔽更新数据的信息
          if (attribution!=null){
            // The value is compared with the String "1", so a numeric 1 does not match and the
            // message stays.
            if (ObjectUtils.equals(attribution.get("needUpdate"),"1")) {
              iterator.remove();
            }
          }
        }
      }
    }

    // Appends the survivors after filtering; no duplicate-id check happens on this path.
    messageList.addAll(list);
  }

  /**
   * Filters exactly like the one-argument overload, but inserts the survivors at index instead of
   * appending them.
   */
  private void addAllMessage(int index, List<AVIMMessage> list) {
    if (list != null) {
      reCallMsgList(list);
      Iterator<AVIMMessage> iterator = list.iterator();
      while (iterator.hasNext()) {
        AVIMMessage message = iterator.next();
        if (recallmsgId.contains(message.getMessageId())) {
          iterator.remove();
          continue;
        }
        if (message instanceof AVIMTextMessage){
          Map<String, Object> attribution = ((AVIMTextMessage) message).getAttrs();
          //屏蔽更新数据的信息
          if (attribution!=null){
            if (ObjectUtils.equals(attribution.get("needUpdate"),"1")) {
              iterator.remove();
            }
          }
        }
      }
    }

    messageList.addAll(index, list);
  }

  public void updateMessage(AVIMMessage message) {
    for (int i = 0; i < messageList.size(); i++) {
      // Swaps the message in at its existing index so the row keeps its place; if no message has
      // that id, nothing changes.
      if (messageList.get(i).getMessageId().equals(message.getMessageId())) {
        messageList.remove(i);
        messageList.add(i, message);
        notifyItemChanged(i);
        return;
      }
    }
  }

  public AVIMMessage getFirstMessage() {
    if (null != messageList && messageList.size() > 0) {
      return messageList.get(0);
    }
    return null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case ITEM_LEFT_TEXT:
        return new ChatItemTextHolder(parent.getContext(), parent, true);
      case ITEM_LEFT_IMAGE:
        return new ChatItemImageHolder(parent.getContext(), parent, true);
      case ITEM_LEFT_AUDIO:
        return new ChatItemAudioHolder(parent.getContext(), parent, true);
      case ITEM_RIGHT_TEXT:
        return new ChatItemTextHolder(parent.getContext(), parent, false);
      case ITEM_RIGHT_IMAGE:
        return new ChatItemImageHolder(parent.getContext(), parent, false);
      case ITEM_RIGHT_AUDIO:
        return new ChatItemAudioHolder(parent.getContext(), parent, false);
      case ITEM_LEFT_HINT:
        return new ChatItemHintHolder(parent.getContext(), parent, true,activity);
      case ITEM_RIGHT_HINT:
        return new ChatItemHintHolder(parent.getContext(), parent, false,activity);

      case ITEM_LEFT_CARD_VIEW:
        return new ChatItemUserCardHolder(parent.getContext(), parent, true);

      case ITEM_RIGHT_CARD_MSG_VIEW:
        return new ChatItemUserCardHolder(parent.getContext(), parent, false);

      case ITEM_LEFT_PICKUP_CARD:
        return new ChatItemPickupCardHolder(parent.getContext(), parent, true);

      case ITEM_LEFT_REPLY_CARD:
        return new ChatItemReplyCardHolder(parent.getContext(), parent, true);

      case ITEM_RIGHT_PICKUP_CARD:
        return new ChatItemPickupCardHolder(parent.getContext(), parent, false);

      case ITEM_RIGHT_REPLY_CARD:
        return new ChatItemReplyCardHolder(parent.getContext(), parent, false);

      case ITEM_DIS_HOUSE_LEFT:
        return new ChatItemHouseHolder(parent.getContext(), parent, true);

      case ITEM_DIS_HOUSE_RIGHT:
        return new ChatItemHouseHolder(parent.getContext(), parent, false);

      default:
        // Covers ITEM_LEFT, ITEM_RIGHT, ITEM_SPACE and the 8888 fallback, all drawn as received
        // text.
        return new ChatItemTextHolder(parent.getContext(), parent, true);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((CommonViewHolder) holder).bindData(messageList.get(position));
    if (holder instanceof ChatItemHolder) {
      ChatItemHolder chatItemHolder = ((ChatItemHolder) holder);
      chatItemHolder.showTimeView(shouldShowTime(position));
      chatItemHolder.showUserName(isShowUserName);
    }
  }

  @Override
  public int getItemViewType(int position) {
    AVIMMessage message = messageList.get(position);
    if (null != message && message instanceof AVIMTypedMessage) {
      AVIMTypedMessage msg = (AVIMTypedMessage) message;
      boolean isMe = fromMe(msg);
      if (msg.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
        return isMe ? ITEM_RIGHT_TEXT : ITEM_LEFT_TEXT;
      } else if (msg.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
        return isMe ? ITEM_RIGHT_AUDIO : ITEM_LEFT_AUDIO;
      } else if (msg.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
        return isMe ? ITEM_RIGHT_IMAGE : ITEM_LEFT_IMAGE;
      } else if (msg.getMessageType() == 1) {
        return ITEM_SPACE;
      } else if (msg.getMessageType() == 3) {
        return isMe ? ITEM_RIGHT_HINT : ITEM_LEFT_HINT;
      } else if (msg.getMessageType() == 4) {
        return isMe ? ITEM_RIGHT_CARD_MSG_VIEW : ITEM_LEFT_CARD_VIEW;
      } else if (msg.getMessageType() == MyConstants.IM_HOUSE) {//房源信息
        return isMe ? ITEM_DIS_HOUSE_RIGHT : ITEM_DIS_HOUSE_LEFT;
      } else if (msg.getMessageType() == 30) {
        return isMe ? ITEM_RIGHT_PICKUP_CARD : ITEM_LEFT_PICKUP_CARD;
      } else if (msg.getMessageType() == 40){
        return isMe ? ITEM_RIGHT_REPLY_CARD : ITEM_LEFT_REPLY_CARD;
      } else {
        return isMe ? ITEM_RIGHT : ITEM_LEFT;
      }

    }
    // Reached for null or untyped messages; 8888 falls to the default text holder in
    // onCreateViewHolder.
    return 8888;
  }

  @Override
  public int getItemCount() {
    return messageList.size();
  }

  private boolean shouldShowTime(int position) {
    // The first row always shows its time. A later row shows it only when the gap is strictly
    // greater than 180000: timestamps 1000 and 182000 differ by 181000 and show it, while a gap of
    // exactly 180000 does not.
    if (position == 0) {
      return true;
    }
    long lastTime = messageList.get(position - 1).getTimestamp();
    long currentTime = messageList.get(position).getTimestamp();
    return currentTime - lastTime > TIME_INTERVAL;
  }

  public void showUserName(boolean isShow) {
    isShowUserName = isShow;
  }

  public void resetRecycledViewPoolSize(RecyclerView recyclerView) {
    // Raises the recycled-holder caps for the six text, image and audio types so that scrolling
    // can reuse more of them; all other types keep the pool default.
    recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT_TEXT, 25);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT_IMAGE, 10);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT_AUDIO, 15);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT_TEXT, 25);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT_IMAGE, 10);
    recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT_AUDIO, 15);
  }

  private void reCallMsgList(List<AVIMMessage> list) {
    if (list != null) {
      for (AVIMMessage message : list) {
        if (message instanceof AVIMHintMessage) {
          AVIMHintMessage hintMessage = (AVIMHintMessage) message;
          Map attr = hintMessage.getAttrs();
          boolean isMe = fromMe(hintMessage);
          // Only hint messages from other users whose type attribute reads "3" as a string
          // register a recall, and the recalled id is taken from recalledMessage.
          if (!isMe && attr.containsKey("type") && ObjectUtils.equals(attr.get("type").toString(), "3")) {
            recallmsgId.add((String) attr.get("recalledMessage"));
          }
        }
      }
    }

  }

  public void setDeliveredAndReadMark(long deliveredMark, long readMark) {
    this.lastDeliveredAt = deliveredMark;
    this.lastReadAt = readMark;
  }

  private boolean shouldShowRead(int position) {
    if (null != messageList && messageList.size() > 0) {
      int dataCount = messageList.size();
      if (position < dataCount) {
        if (messageList.get(position).getTimestamp() < lastReadAt) {
          if (position == dataCount - 1) {
            return true;
          } else {
            return lastReadAt < messageList.get(position + 1).getTimestamp();
          }
        }
      }
    }
    return false;
  }

  private boolean shouldShowDelivered(int position) {
    if (null != messageList && messageList.size() > 0) {
      int dataCount = messageList.size();
      if (position < dataCount) {
        if (messageList.get(position).getTimestamp() < lastDeliveredAt) {
          if (position == dataCount - 1) {
            return true;
          } else {
            return lastDeliveredAt < messageList.get(position + 1).getTimestamp();
          }
        }
      }
    }
    return false;
  }
}
