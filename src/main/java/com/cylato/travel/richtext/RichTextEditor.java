/*
 * Vertical list of text segments and image frames inside a ScrollView, starting with one text
 * segment. lastFocusEdit tracks the segment that new text and images attach to, and it is updated
 * on focus, insertion and removal. Every image is inserted right after an EditText, together with
 * a fresh EditText after it, so an image always has a text segment before it; removeImage and
 * setText rely on this. getRichEditData walks the children in order to flatten them into text and
 * image lists.
 */
package com.cylato.travel.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图文混排编辑器：文字段和图片段上下排列，图片插在当前文字段之后，图片后面总跟一个文字段
 */
public class RichTextEditor extends ScrollView {

    /** 点击编辑区时的回调 */
    public interface LayoutClickListener {
        void layoutClick();
    }

    private LinearLayout allLayout;
    private EditText lastFocusEdit;
    private LayoutClickListener layoutClickListener;
    /**
     * When true, all touches are taken before they reach the segments or the delete buttons, which
     * makes the editor read-only.
     */
    private boolean intercept;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setMinimumHeight(dp(200));
        allLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space below the segments focuses the current segment and tells the
                // activity that body editing has started.
                lastFocusEdit.requestFocus();
                if (layoutClickListener != null) {
                    layoutClickListener.layoutClick();
                }
            }
        });
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEdit("请输入文字描述");
        allLayout.addView(lastFocusEdit);
    }

    public void setLayoutClickListener(LayoutClickListener listener) {
        this.layoutClickListener = listener;
    }

    /** 设置是否拦截触摸（只读） */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    /** 把文字放进第一个文字段 */
    public void setText(String text) {
        ((EditText) allLayout.getChildAt(0)).setText(text);
    }

    /** 把文字接在当前文字段末尾 */
    public void appendText(String text) {
        if (text == null || text.equals("")) {
            return;
        }
        // A newline separates the new text from any existing text: "a" followed by "b" gives a and
        // b on two lines. Null or empty text is ignored.
        lastFocusEdit.append(lastFocusEdit.length() > 0 ? "\n" + text : text);
    }

    /** 在当前文字段后插入一张图片，图片后再接一个文字段 */
    public void insertImage(String path) {
        if (path == null || path.equals("")) {
            return;
        }
        // The image goes right after the current segment, and a new empty segment right after the
        // image. With children [E0, I1, E2] and E0 current, index 1 gives [E0, Inew, Enew, I1,
        // E2], and focus and later text move to Enew.
        int index = allLayout.indexOfChild(lastFocusEdit) + 1;
        allLayout.addView(createImage(path), index);
        EditText next = createEdit("");
        allLayout.addView(next, index + 1);
        lastFocusEdit = next;
        next.requestFocus();
    }

    /** 按顺序取出所有图片路径（imgUrls）和非空文字段（text） */
    public Map<String, Object> getRichEditData() {
        ArrayList<String> imgUrls = new ArrayList<String>();
        ArrayList<String> text = new ArrayList<String>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                // Segments are trimmed and blank ones dropped, so text list positions do not match
                // segment positions.
                String s = ((EditText) child).getText().toString().trim();
                if (!s.equals("")) {
                    text.add(s);
                }
            } else if (child.getTag() != null) {
                imgUrls.add(child.getTag().toString());
            }
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("imgUrls", imgUrls);
        data.put("text", text);
        return data;
    }

    private EditText createEdit(String hint) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        edit.setBackgroundColor(0);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus, not a click, sets the current segment, so moving between segments by
                    // keyboard also moves the insertion point and shows the toolbar.
                    lastFocusEdit = (EditText) v;
                    if (layoutClickListener != null) {
                        layoutClickListener.layoutClick();
                    }
                }
            }
        });
        return edit;
    }

    private View createImage(String path) {
        final FrameLayout frame = new FrameLayout(getContext());
        // The tag keeps the original path or address, which getRichEditData returns and postStory
        // splits by the http prefix.
        frame.setTag(path);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (path.startsWith("http")) {//已上传的图片按地址加载
            ImageLoader.getInstance().displayImage(path, image);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Local files are decoded at half width and half height, a quarter of the pixels;
            // addresses are loaded by the image loader.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            image.setImageBitmap(bitmap);
        }
        frame.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        ImageView delete = new ImageView(getContext());
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage(frame);
            }
        });
        frame.addView(delete, new FrameLayout.LayoutParams(dp(28), dp(28), android.view.Gravity.RIGHT));
        return frame;
    }

    /** 删除图片，并把它后面的文字并入前一个文字段 */
    private void removeImage(View frame) {
        int index = allLayout.indexOfChild(frame);
        // The child before an image is always an EditText, because insertImage only adds images
        // after one.
        EditText before = (EditText) allLayout.getChildAt(index - 1);
        View after = allLayout.getChildAt(index + 1);
        allLayout.removeView(frame);
        // The segment after the image is merged into the one before, joined by a newline when both
        // have text, and then removed, so two segments never end up adjacent.
        if (after instanceof EditText) {
            String rest = ((EditText) after).getText().toString();
            if (!rest.equals("")) {
                before.append(before.getText().length() > 0 ? "\n" + rest : rest);
            }
            allLayout.removeView(after);
        }
        // The segment before the deleted image becomes current, even if another segment had focus.
        lastFocusEdit = before;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 200 dp at density 2 gives 400.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
