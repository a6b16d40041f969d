/*
 * Shows the nicknames from a PraiseBean list as one spannable line led by a heart icon, and hides
 * the view when the list is empty. The icon drawable is held statically and shared by all
 * instances, and each render resizes it to the calling view's text size.
 */
package com.cylato.travel.utils.praisewidget.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.utils.praisewidget.bean.PraiseBean;

import java.util.List;

/**
 * 点赞人列表：心形图标后面是点赞人的昵称，用逗号隔开；没有人点赞时隐藏
 */
public class PraiseWidget extends TextView {

    /** 心形图标，各控件共用 */
    private static Drawable sPraiseIcon;

    public PraiseWidget(Context context) {
        super(context);
    }

    public PraiseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示点赞人
     */
    public void setDataByArray(List<PraiseBean> beans) {
        if (beans == null || beans.isEmpty()) {
            setText("");
            setVisibility(GONE);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(" ");
        // The leading space is a placeholder that the ImageSpan replaces, covering exactly index 0
        // to 1.
        text.setSpan(new ImageSpan(praiseIcon()), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < beans.size(); i++) {
            // The first name follows a plain space after the icon and each later name follows a
            // full-width comma. Two beans A and B give icon, space, A, comma, B.
            text.append(i == 0 ? " " : "，").append(beans.get(i).userNick);
        }
        setText(text);
        setVisibility(VISIBLE);
    }

    private Drawable praiseIcon() {
        if (sPraiseIcon == null) {
            sPraiseIcon = getResources().getDrawable(R.mipmap.dianzan_cheng);
        }
        int size = (int) getTextSize();
        sPraiseIcon.setBounds(0, 0, size, size);
        return sPraiseIcon;
    }

    /**
     * 清理共用的图标
     */
    public static void clearPraiseWidgetCache() {
        // Clearing the reference makes the next praiseIcon call load the drawable again.
        sPraiseIcon = null;
    }
}
