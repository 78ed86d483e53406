/*
 * Robolectric tests drive whole screens through real views and Weex module calls: login into the
 * main screen, the main screen's banners, the chat and its group details, quick reply, the image
 * viewer, picking and shooting photos, saving a screen rectangle, and the guide. Each flow clicks
 * a view, takes the page it started with follow, and checks that page's intent extras and texts.
 * waitFor polls for asynchronous loads. OnePicture answers media queries with one file path, and
 * Camera writes a photo to the uri it is handed, so the picker and camera flows run without device
 * apps.
 */
package com.braredex.ucrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.GridView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.braredex.ucrm.activitys.GroupsDetailActivity;
import com.braredex.ucrm.adapter.GroupMenberAdapter;
import com.braredex.ucrm.bean.results.NewSysGroupMemberResult;
import com.braredex.ucrm.activitys.GuideActivity;
import com.braredex.ucrm.activitys.MainActivity;
import com.braredex.ucrm.activitys.ViewPicActivity;
import com.braredex.ucrm.activitys.WebviewActivity;
import com.braredex.ucrm.album.MultiImageSelectorActivity;
import com.braredex.ucrm.chatkit.activity.AVChatActivity;
import com.braredex.ucrm.chatkit.model.ChatConstants;
import com.braredex.ucrm.util.SPUtils;
import com.braredex.ucrm.weexbase.HouseToLoginActivity;
import com.braredex.ucrm.weexbase.WXPageActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.ImServer;
import localserver.Seed;

public class ScreensTest extends AppTestBase {

    /**
     * Logs in user 1001 and starts the chat manager for USER_1001 before the chat is launched,
     * then opens conv-zhang with a group title extra. Every chat test goes through this same
     * order.
     */
    private AVChatActivity openChat() throws Exception {
        login("1001");
        App.mApp.initChatManager("USER_1001");
        Intent intent = new Intent().putExtra(ChatConstants.CONVERSATION_ID, "conv-zhang").putExtra("GROUP_TITLE", "张先生的咨询");
        return launch(AVChatActivity.class, intent);
    }

    /**
     * Binds a fresh MyMoudle to a WXSDKInstance of the given page, so the module's calls start
     * activities from that page, where follow can find them.
     */
    private static MyMoudle moduleOn(Activity page) {
        MyMoudle module = new MyMoudle();
        module.mWXSDKInstance = new WXSDKInstance(page);
        return module;
    }

    @Test
    public void loginLeadsToTheMainScreenWithTheListAndTheMePage() throws Exception {
        Activity login = launch(HouseToLoginActivity.class, new Intent());
        // A one-element array lets the lambda store the callback's value, since a lambda can only
        // capture effectively final locals.
        final Object[] js = new Object[1];
        moduleOn(login).globalEventWithParamObj(Seed.loginJson("1001"), new SimpleJSCallback(value -> js[0] = value));
        // The callback receives the login result map with its access token. The login page then
        // finishes and hands over to the main screen.
        assertEquals("token-wang", ((Map<?, ?>) js[0]).get("access_token"));
        assertTrue(login.isFinishing());
        final Activity main = follow(login);
        assertEquals(MainActivity.class, main.getClass());
        // The group list loads asynchronously. After the me tab is clicked, the me page's script
        // path is shown and the list text is gone.
        waitFor("the list", () -> texts(main).contains("客服组"));
        main.findViewById(R.id.main_tab_me).performClick();
        idle();
        assertTrue(texts(main).contains("dist/js/personalCenter.js"));
        assertTrue(!texts(main).contains("客服组"));
    }

    @Test
    public void theOrderButtonOpensTheOrderPageForTheCustomer() throws Exception {
        AVChatActivity chat = openChat();
        chat.findViewById(R.id.order_options).performClick();
        Activity page = follow(chat);
        assertEquals(WXPageActivity.class, page.getClass());
        // The order page gets the customer id 2001 as the cust_id extra and loads order.js.
        assertEquals("2001", page.getIntent().getStringExtra("cust_id"));
        assertTrue(texts(page).contains("dist/js/order.js"));
    }

    @Test
    public void theMuteBannerAndTheLeaveRowOpenTheirPages() throws Exception {
        login("1002");
        final MainActivity main = launch(MainActivity.class, new Intent());
        // Both the rest-status text and a shown mute banner are awaited, since clicking a banner
        // that is not yet visible would start nothing.
        waitFor("the rest status", () -> texts(main).contains("休息中") && main.findViewById(R.id.mute_status).isShown());
        main.findViewById(R.id.mute_status).performClick();
        Activity status = follow(main);
        assertEquals(WXPageActivity.class, status.getClass());
        // The status page receives a message map whose isVacation entry is false.
        assertEquals(Boolean.FALSE, ((Map<?, ?>) status.getIntent().getSerializableExtra("message")).get("isVacation"));
        assertTrue(texts(status).contains("dist/js/imUserStatusResult.js"));
        main.findViewById(R.id.work_status).performClick();
        // The work status button opens a popup window, and its third option starts the vacation
        // application page.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.work_status3).performClick();
        assertTrue(texts(follow(main)).contains("dist/js/imVacationApply.js"));
    }

    @Test
    public void groupDetailsListsTheMembersWithStatusAndRole() throws Exception {
        AVChatActivity chat = openChat();
        chat.findViewById(R.id.more_options).performClick();
        final Activity details = follow(chat);
        assertEquals(GroupsDetailActivity.class, details.getClass());
        final RecyclerView list = (RecyclerView) details.findViewById(R.id.groups_detail_members);
        // Two member rows must be laid out before the texts are read. The texts include the title,
        // each member's name, work status and role.
        waitFor("the members", () -> list.getChildCount() == 2);
        assertTrue(texts(details).containsAll(Arrays.asList("张先生的咨询", "王顾问", "上班中", "置业顾问", "张先生", "普通客户")));
    }

    @Test
    public void aRecycledMemberRowKeepsNoEarlierNameOrStatus() throws Exception {
        AVChatActivity chat = openChat();
        // A directly built adapter tests recycling. One holder is bound to a full member, then
        // rebound to a member with an empty nickname and no status, and both text views must come
        // out empty. Binding therefore has to set each field every time.
        GroupMenberAdapter adapter = new GroupMenberAdapter(chat, false);
        // The anonymous TypeToken subclass keeps the generic list type that Gson needs to build
        // MembersBean items.
        Type members = new TypeToken<List<NewSysGroupMemberResult.DataBean.MembersBean>>() { }.getType();
        adapter.setData(new Gson().<List<NewSysGroupMemberResult.DataBean.MembersBean>>fromJson(
                "[{\"nickname\":\"王顾问\",\"staff_status_formated\":\"上班中\"}]", members));
        GroupMenberAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(chat), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.setData(new Gson().<List<NewSysGroupMemberResult.DataBean.MembersBean>>fromJson("[{\"nickname\":\"\"}]", members));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.group_menber_name)).getText().toString());
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.group_menber_status)).getText().toString());
    }

    @Test
    public void aPageOpensTheChatItNames() throws Exception {
        login("1001");
        App.mApp.initChatManager("USER_1001");
        Activity page = launch(HouseToLoginActivity.class, new Intent());
        HashMap<String, Object> params = new HashMap<>();
        params.put("conv_id", "conv-zhang");
        // goToChat takes the conversation id under conv_id and opens the chat, which shows that
        // conversation's title.
        moduleOn(page).goToChat(params);
        Activity chat = follow(page);
        assertEquals(AVChatActivity.class, chat.getClass());
        assertTrue(texts(chat).contains("张先生的咨询"));
    }

    @Test
    public void aQuickReplyLandsInTheInput() throws Exception {
        AVChatActivity chat = openChat();
        chat.findViewById(R.id.input_bar_btn_more).performClick();
        // The reply button sits in the more panel, so the panel is opened first.
        chat.findViewById(R.id.input_bar_btn_reply).performClick();
        Activity reply = follow(chat);
        assertEquals(WebviewActivity.class, reply.getClass());
        assertEquals("3", reply.getIntent().getStringExtra("from"));
        WebView webView = (WebView) reply.findViewById(R.id.webview);
        // The reply page loads REPLY_URL with the user and conversation as query:
        // ?client_id=USER_1001&conv_id=conv-zhang.
        assertEquals(MyConstants.REPLY_URL + "?client_id=USER_1001&conv_id=conv-zhang", shadowOf(webView).getLastLoadedUrl());
        // The page's JavaScript interface is registered under the name ucrm. Calling quickReply
        // the way the web page would finishes the reply page and puts the text into the chat
        // input.
        WebviewActivity.QuickReply page = (WebviewActivity.QuickReply) shadowOf(webView).getJavascriptInterface("ucrm");
        page.quickReply("好的，马上安排");
        idle();
        assertTrue(reply.isFinishing());
        assertEquals("好的，马上安排", ((EditText) chat.findViewById(R.id.input_bar_et_content)).getText().toString());
    }

    @Test
    public void theImageViewerPagesThroughTheImages() throws Exception {
        Activity page = launch(HouseToLoginActivity.class, new Intent());
        // Index 1 selects the second of the three images, so the pager must open on item 1 with
        // three pages.
        moduleOn(page).openImagesPhotoBrowser("{\"images\":[\"file:///a.jpg\",\"file:///b.jpg\",\"file:///c.jpg\"],\"index\":1}");
        Activity viewer = follow(page);
        assertEquals(ViewPicActivity.class, viewer.getClass());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pic_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** The device's media store, holding one picture. */
    public static class OnePicture extends ContentProvider {
        /**
         * Set by the test before the provider is registered; every query returns this path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for but adds a single value, so a
            // query must ask for exactly one column. With any other count, MatrixCursor.addRow
            // throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thePickerReturnsThePickedPathsToTheChatWhichSendsThem() throws Exception {
        File picture = File.createTempFile("room", ".jpg");
        Files.write(picture.toPath(), new byte[]{1});
        OnePicture.path = picture.getPath();
        // The provider is registered under the media authority, which is the one MediaStore uses,
        // so the picker's image queries reach it.
        Robolectric.setupContentProvider(OnePicture.class, "media");
        AVChatActivity chat = openChat();
        chat.findViewById(R.id.input_bar_btn_more).performClick();
        chat.findViewById(R.id.input_bar_btn_gallery).performClick();
        // The pending request is peeked before follow, so its request code and intent can later be
        // handed back with the picker's result.
        ShadowActivity.IntentForResult request = shadowOf(chat).peekNextStartedActivityForResult();
        Activity picker = follow(chat);
        assertEquals(MultiImageSelectorActivity.class, picker.getClass());
        GridView grid = (GridView) picker.findViewById(R.id.selector_grid);
        // Clicking the first grid cell selects the one picture, and done then ends the picker with
        // RESULT_OK.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        picker.findViewById(R.id.selector_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is delivered to the chat as the answer to its own request, as
        // the system would.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // Asks for the single latest stored message in conv-zhang, using no start id and
        // Long.MAX_VALUE as the upper time bound. It must be an image message with the picked
        // path.
        List<AVIMMessage> stored = ImServer.get().messages("conv-zhang", null, Long.MAX_VALUE, 1);
        assertEquals(picture.getPath(), ((AVIMImageMessage) stored.get(0)).getLocalFilePath());
        final Activity shown = chat;
        waitFor("the image row", () -> shown.findViewById(R.id.chat_item_image_view) != null);
    }

    /** The device's camera app: writes a 3200 x 2400 photo to the uri it is given. */
    public static class Camera extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // The photo goes to the uri the chat put under EXTRA_OUTPUT. A failed write becomes an
            // AssertionError so the test fails at once.
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(3200, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Test
    public void aPhotoFromTheCameraIsShrunkAndSentAlsoIntoAChatMadeAgain() throws Exception {
        ComponentName camera = new ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), Camera.class);
        // The capture action plus the DEFAULT category lets the chat's implicit camera intent
        // resolve to Camera.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(App.mApp.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(App.mApp.getPackageManager()).addIntentFilterForActivity(camera, capture);
        AVChatActivity chat = openChat();
        chat.findViewById(R.id.input_bar_btn_more).performClick();
        chat.findViewById(R.id.input_bar_btn_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // A copy, as launching names the component on the intent it is given.
        Activity app = launch(Camera.class, new Intent(request.intent));
        // The system ends the app while the camera is open, and makes the chat again on return.
        final Activity shown = (Activity) controllerOf(chat).recreate().get();
        // The result goes to the recreated chat, not the original one, so the chat has to keep
        // what it needs about the pending capture across recreation.
        shadowOf(shown).callOnActivityResult(request.requestCode, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        idle();
        String sent = ((AVIMImageMessage) ImServer.get().messages("conv-zhang", null, Long.MAX_VALUE, 1).get(0)).getLocalFilePath();
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the sent file's size without decoding its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent, size);
        // The 3200 x 2400 photo is sent as 1600 x 1200, each side halved with the 4:3 shape kept.
        assertEquals(1600, size.outWidth);
        assertEquals(1200, size.outHeight);
        waitFor("the image row", () -> shown.findViewById(R.id.chat_item_image_view) != null);
    }

    /** Asks the page for a picture of a rectangle of the view, and compares it with the screen. */
    private void assertSavedAsShown(Activity page, View view) throws Exception {
        // External storage must read as mounted for the save to write into the public Pictures
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, String> rect = new HashMap<>();
        rect.put("x", "4");
        rect.put("y", "2");
        rect.put("width", "300");
        rect.put("height", "120");
        // The rectangle is passed as strings: offset 4,2 inside the view, 300 wide and 120 high.
        moduleOn(page).saveImageToAlbumWithRect(rect);
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is expected, so the Pictures directory must be empty before the save.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(300, picture.getWidth());
        View root = page.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long difference = 0;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 300; x++) {
                // A screen pixel is found by adding the view's window position and the rectangle's
                // 4,2 offset to x and y.
                int shown = screen.getPixel(at[0] + 4 + x, at[1] + 2 + y);
                int kept = picture.getPixel(x, y);
                // Shifts 0, 8 and 16 compare the blue, green and red bytes, so alpha is ignored.
                for (int shift = 0; shift < 24; shift += 8) {
                    difference += Math.abs((shown >> shift & 0xff) - (kept >> shift & 0xff));
                }
            }
        }
        // The summed difference is divided by 300 * 120 * 3 = 108000 channel samples, using
        // integer division. For example, a total of 400000 gives a mean of 3 and passes, while
        // 432000 gives 4 and fails.
        assertTrue("mean difference " + difference / (300 * 120 * 3), difference / (300 * 120 * 3) < 4);
    }

    /**
     * Native graphics mode makes drawing produce real pixels, which the comparison needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWeexPageSavesTheRectangleItAsksForAsAPicture() throws Exception {
        Activity page = launch(WXPageActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http:dist/js/order.js")));
        assertSavedAsShown(page, page.findViewById(android.R.id.content));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMePageSavesTheRectangleItAsksForAsAPicture() throws Exception {
        login("1001");
        // The postion extra of 1 opens the main screen on the me page, whose content sits in
        // foundfragment.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("postion", 1));
        assertSavedAsShown(main, main.findViewById(R.id.foundfragment));
    }

    @Test
    public void theGuideRecordsItWasSeenAndGoesOnToTheLoginPage() throws Exception {
        GuideActivity guide = launch(GuideActivity.class, new Intent());
        guide.findViewById(R.id.guide_start).performClick();
        // getParam returns its default of true only when the key is unset, so false for both keys
        // shows that the start button wrote them.
        assertEquals(false, SPUtils.getParam(guide, "isfirst", true));
        assertEquals(false, SPUtils.getParam(guide, "isNeedToGuide", true));
        assertEquals(HouseToLoginActivity.class, follow(guide).getClass());
    }
}
