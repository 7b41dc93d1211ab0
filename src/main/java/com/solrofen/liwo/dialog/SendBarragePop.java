/*
 * Bottom popup for typing a barrage message and choosing its color from a fixed palette. The
 * constructor first finds the saved color's position in colors, then inflates and binds the views,
 * shows the popup at the bottom of the parent view and sets up the color grid and the send button.
 * Sending non-empty text builds a JSON string with the text and the chosen color, hands it to the
 * listener, saves the color as the new default and closes the popup. Every dismissal also notifies
 * the listener.
 */
package com.solrofen.liwo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrofen.liwo.R;
import com.solrofen.liwo.adapter.BarrageColorAdapter;
import com.solrofen.liwo.utils.JsonParser;
import com.solrofen.liwo.utils.SharePreferenceUtils;
import com.solrofen.liwo.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SendBarragePop {
    @BindView(R.id.et_sendMessage)
    EditText et_sendMessage;
    @BindView(R.id.img_send)
    ImageView img_send;
    @BindView(R.id.gv_color)
    GridView gv_color;
    View parentView;
    Context context;
    PopupWindow popupWindow;
    OnInputBarrageListener barrageListener;
    BarrageColorAdapter colorAdapter;
    /**
     * The listener is optional; both places that call it check for null first.
     */
    public void setBarrageListener(OnInputBarrageListener barrageListener){
        this.barrageListener = barrageListener;
    }
    public SendBarragePop(Context context, View parent) {
        this.context = context;
        this.parentView = parent;
        // Must run before init, because init passes colorSelectIndex to the adapter as the initial
        // highlight.
        initColorIndex();
        init();

    }
    // 可选的弹幕颜色（ARGB）
    long[] colors = new long[]{
            4294967295l,
            4294836994l,
            4294930948l,
            4294945282l,
            4294955778l,
            4294967040l,
            4288736768l,
            4278242560l,
            4278294681l,
            4282541758l,
            4287223295l,
            4291560051l,
            4280427042l,
            4288387995l};
    /**
     * Position in colors; it stays 0, the first entry, when the saved color matches no palette
     * entry.
     */
    int colorSelectIndex = 0;

    private void initColorIndex(){
        for(int i = 0;i<colors.length;i++){
            long color = colors[i];
            // The first palette entry equal to the stored color becomes the selection.
            if(color == SharePreferenceUtils.getBarrageColor(context)){
                colorSelectIndex = i;
                break;
            }
        }
    }
    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_barrage,null);
        // Fills the annotated view fields through SendBarragePop_ViewBinding, so it must come
        // before any use of gv_color or img_send.
        ButterKnife.bind(this,view);
        colorAdapter = new BarrageColorAdapter(colors,context,colorSelectIndex);
        // One column per color puts all 14 swatches in a single row.
        gv_color.setNumColumns(colors.length);
        gv_color.setAdapter(colorAdapter);
        gv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Tapping a swatch only moves the highlight; the color is saved only when a message is
            // sent.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                colorSelectIndex = i;
                colorAdapter.setSelectIndex(colorSelectIndex);
            }
        });
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focus lets the EditText take keyboard input, and outside touches close the popup.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setBackgroundDrawable(null);
        img_send.setOnClickListener(new View.OnClickListener() {
            // Empty text shows a tip toast and leaves the popup open.
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(et_sendMessage.getText().toString())){
                    ToastUtil.showToast(context,context.getResources().getString(R.string.input_barrage_content_tip));
                }else{

                    // Produces JSON with a "content" text and a numeric "color" value. HashMap
                    // does not guarantee key order.
                    Map<String, Object> content = new HashMap<>();
                    content.put("content",et_sendMessage.getText().toString());
                    content.put("color",colors[colorSelectIndex]);
                    SharePreferenceUtils.saveBarrageColor(context,colors[colorSelectIndex]);
                    if(barrageListener != null){
                        barrageListener.onInputListener(JsonParser.toJson(content));
                    }
                    // Dismissing here triggers the dismiss listener below, so onDismissListener
                    // follows onInputListener.
                    popupWindow.dismiss();
                }

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs for every dismissal, whether after sending or after an outside touch.
            @Override
            public void onDismiss() {
                if(barrageListener != null){
                    barrageListener.onDismissListener();
                }
            }
        });
    }
    public interface OnInputBarrageListener{
        void onInputListener(String content);
        void onDismissListener();
    }
}
