/*
 * Stateless helpers shared across screens: device and unit values, comma list conversion, tag
 * chips for a flow layout, cache folders, date text in the yyyy年MM月dd日 form, and a countdown for a
 * code button. The date methods create a new SimpleDateFormat on every call.
 */
package com.cylato.travel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.view.WarpLinearLayout;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 公共工具类
 */
public class SysUtils {

    public static int getPhoneSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int Dp2Px(Context context, float dp) {
        // Converts dp to px, truncated toward zero: 8 dp at density 3 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 逗号分隔的文字转成数组，空文字为空数组
     */
    public static String[] convertStrToArray(String str) {
        if (str == null || str.trim().equals("")) {
            return new String[]{};
        }
        // split drops trailing empty entries but keeps inner ones: "a,,b," gives a, an empty item,
        // and b. Items are not trimmed.
        return str.split(",");
    }

    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Inverse of convertStrToArray: [a, b] gives "a,b", and an empty list gives an empty
        // string.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 标签显示到流式布局，kind 为第几组标签
     */
    public static void setLabel(Context context, WarpLinearLayout layout, String[] labels, int kind) {
        // Old chips are removed first, so calling this again replaces the set. Even kind values
        // use title_color and odd ones use BLUE_GARY, so neighbouring groups alternate.
        layout.removeAllViews();
        for (String label : labels) {
            TextView tv = new TextView(context);
            tv.setText(label);
            tv.setTextColor(context.getResources().getColor(R.color.WHITE));
            tv.setBackgroundColor(context.getResources().getColor(kind % 2 == 0 ? R.color.title_color : R.color.BLUE_GARY));
            tv.setPadding(Dp2Px(context, 8), Dp2Px(context, 2), Dp2Px(context, 8), Dp2Px(context, 2));
            layout.addView(tv, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 逗号分隔的图片路径转成列表
     */
    public static List<String> setBigImagePath(String paths) {
        List<String> list = new ArrayList<String>();
        for (String path : convertStrToArray(paths)) {
            // Entries are trimmed and blank ones dropped: " a, ,b" gives [a, b].
            if (!path.trim().equals("")) {
                list.add(path.trim());
            }
        }
        return list;
    }

    /**
     * 去掉空路径
     */
    public static List<String> setImagePath(List<String> paths) {
        List<String> list = new ArrayList<String>();
        for (String path : paths) {
            // Null and blank paths are dropped, but kept paths are not trimmed, unlike in
            // setBigImagePath.
            if (path != null && !path.trim().equals("")) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * 压缩图片的目录
     */
    public static String getZipPath(Context context) {
        return folder(context, "zip");
    }

    /**
     * 标题图片的目录
     */
    public static String getImgPath(Context context) {
        return folder(context, "img");
    }

    private static String folder(Context context, String name) {
        // Uses the external cache when available and the internal cache otherwise. mkdirs runs on
        // every call, and the path ends with a separator so callers can append a file name.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 今天的日期
     */
    public static String simDate() {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    }

    /**
     * 比较两个日期：出行日期不早于今天为0，否则为1
     */
    public static int compare_date(String today, String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // Returns 1 only when date is strictly before today; the same day gives 0. Both strings
        // must use yyyy年MM月dd日, or a ParseException is thrown.
        return format.parse(date).before(format.parse(today)) ? 1 : 0;
    }

    /**
     * 日期是星期几
     */
    public static String getWeek(String date) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        try {
            // Parses yyyy-MM-dd, a different form from the other date helpers here.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return "";
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes weeks, and
        // a Sunday gives 周日. An unparsable date returns an empty string.
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 发送验证码按钮的倒计时
     */
    public static class TimeCount extends CountDownTimer {
        private Button button;
        private Activity activity;

        public TimeCount(long millisInFuture, long countDownInterval, Button button, Activity activity) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and shows the whole seconds left, truncated: 59600 ms
            // shows 59秒. The interval passed in sets how often this runs.
            button.setClickable(false);
            button.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When time runs out, the button is enabled again and shows 重新获取.
            button.setClickable(true);
            button.setText("重新获取");
        }
    }
}
