/*
 * Weex container component that shows a price label above a RangeSeekBar<Integer> inside a
 * vertical LinearLayout. The minNumber and maxNumber props set the bar's absolute range and reset
 * the selection to the full range. Each change of the bar stores the selected pair, rewrites the
 * label according to which ends sit at their limits, and slides the label over the middle of the
 * selected span, kept within the screen. JS reads the last stored pair through touchEnd. The prop
 * setters use seekBar and textView, which only initComponentHostView assigns.
 */
package com.braredex.ucrm.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.braredex.ucrm.R;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 *自定义RangeSeekBar
 */
public class ScrollSeekBar extends WXVContainer<LinearLayout> {

  /**
   * selectMin and selectMax stay 0 until the listener first fires; halfWidth is half the default
   * display width in pixels.
   */
  private int selectMin, selectMax, minNumber, maxNumber, width, height, halfWidth;
  private TextView textView;
  private RangeSeekBar<Integer> seekBar;
  private LinearLayout linearLayout;
  private String dollar;

  public ScrollSeekBar(WXSDKInstance instance, WXDomObject dom,
      WXVContainer parent) {
    super(instance, dom, parent);
  }

  @WXComponentProp(name = "minNumber")
  public void setMinNumber(String minNumber) {
    // Integer.parseInt throws NumberFormatException on a non-numeric prop.
    this.minNumber = Integer.parseInt(minNumber);
    seekBar.setAbsoluteMinValue(this.minNumber);
    seekBar.setSelectedMinValue(this.minNumber);
    // Re-applies the stored maximum so the selection spans the whole new range.
    seekBar.setSelectedMaxValue(maxNumber);
    // Puts the label back at its fixed start, 300 px left of screen centre.
    textView.setX(halfWidth - 300);
    textView.setText("Price: Any");
  }

  @WXComponentProp(name = "maxNumber")
  public void setMaxNumber(String maxNumber) {
    this.maxNumber = Integer.parseInt(maxNumber);
    seekBar.setAbsoluteMaxValue(this.maxNumber);
    seekBar.setSelectedMaxValue(this.maxNumber);
    seekBar.setSelectedMinValue(minNumber);
    textView.setX(halfWidth - 300);
    textView.setText("Price: Any");
  }
  @WXComponentProp(name = "dollar")
  public void setDollar(String dollar) {
    this.dollar = dollar;
  }

  @Override
  protected LinearLayout initComponentHostView(@NonNull Context context) {
    linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setClipChildren(false);
//    初始化文字
    this.textView = new TextView(context);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    textView.setPadding(0, 25, 0, 0);
    textView.setTextColor(Color.parseColor("#333333"));
    textView.setLayoutParams(layoutParams);
    textView.setBackgroundResource(R.drawable.price_content);
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setText("Price: Any");
    textView.setTextSize(15);
    linearLayout.addView(textView);
//    初始化seekBar
    seekBar = new RangeSeekBar<>(Integer.valueOf(minNumber), Integer.valueOf(maxNumber), context);
    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    halfWidth = wm.getDefaultDisplay().getWidth() / 2;
    seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
      @Override
      public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
        selectMin = minValue;
        selectMax = maxValue;
        double minPercent = bar.getMinPercent();
        double maxPercent = bar.getMaxPercent();
        double contentPercent = maxPercent-minPercent;
        // Centre of the selected span in layout pixels, for example width 1000, minPercent 0.2,
        // maxPercent 0.6 gives 1000 × (0.2 + 0.2) = 400.
        double scrollViewX = linearLayout.getWidth()*(minPercent+contentPercent/2.0);
        String text;
        // The Integer values unbox here, so values are compared, not references.
        if (minValue==minNumber&&maxValue==maxNumber){
          text = "Price: Any";
        } else if (minValue==minNumber){
          text = "Price："+dollar+""+maxValue+" or Less";
        } else if (maxValue==maxNumber){
          text = "Price："+dollar+""+minValue+" or More";
        }else {
          text = context.getResources().getString(R.string.price_content_text, dollar+""+minValue, dollar+""+maxValue);
        }
        textView.setText(text);
        // Half the label's current width, used to centre it on scrollViewX.
        int textWidth = textView.getWidth()/2;
        // Pins the label to 0 near the left edge, aligns its right edge near the right, otherwise
        // centres it; for example centre 400 and half width 100 gives 300.
        float scrollPositionX = (scrollViewX>textWidth)?((scrollViewX>=wm.getDefaultDisplay().getWidth()-linearLayout.getX()*2-textWidth)
            ?wm.getDefaultDisplay().getWidth()-textView.getWidth()-linearLayout.getX()*2:(float) scrollViewX-textWidth) :0;
        textView.setX(scrollPositionX);
        linearLayout.postInvalidate();
      }
    });
    linearLayout.addView(seekBar);
    textView.setX(halfWidth - 300);
    return linearLayout;
  }

  @JSMethod
  public void touchEnd(JSCallback callback) {
    // Sends the pair from the most recent bar change, not a fresh read of the bar.
    HashMap params = new HashMap();
    params.put("minValue",selectMin);
    params.put("maxValue", selectMax);
    callback.invoke(params);
  }

  /**
   * Factory that builds a ScrollSeekBar for each node this component type is registered for.
   */
  public static class Ceator implements ComponentCreator {
    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXDomObject node,
        WXVContainer parent) throws IllegalAccessException, InvocationTargetException,
        InstantiationException {
      return new ScrollSeekBar(instance, node, parent);
    }
  }
}
