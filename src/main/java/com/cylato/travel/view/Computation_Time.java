/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label measured against the device clock.
 * Under a minute gives "刚刚", under an hour gives minutes ago, and under a day gives hours ago. A
 * gap of a day or more returns the input string unchanged. The label is kept in a static field
 * shared by all calls.
 */
package com.cylato.travel.view;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

//发布时间转化
public class Computation_Time {
    //    初始结果
    private static String result;
    //    时间单位（毫秒）
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;
    //    结果
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_WEEK_AGO = "周前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    public  static String computation_time(String time) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(time);
            Date d2 = new Date();
            // 毫秒ms
            long diff = d2.getTime() - d1.getTime();
            // Any gap of a day or more reaches one of the next four branches, which all return the
            // input: 1–7 days the day branch, 8–29 days the week branch, 30–364 days the month
            // branch, and 365 or more the year branch.
            long diffYears = diff / (365 * ONE_DAY);
            long diffMonths = diff / (30 * ONE_DAY);
            long diffWeeks = diff / ONE_WEEK;
            long diffDays = diff / ONE_DAY;
            // 不足一天的小时数与不足一小时的分钟数
            long diffHours = (diff - ONE_DAY * diffDays) / ONE_HOUR;
            long diffMinutes = (diff - ONE_DAY * diffDays - ONE_HOUR * diffHours) / ONE_MINUTE;

            if (diffYears > 0) {
                result = time;
            } else if (0 < diffMonths && diffMonths <= 12) {
                result = time;
            } else if (diffWeeks > 0 && diffWeeks <= 4) {
                result = time;
            } else if (diffDays > 0 && diffDays <= 7) {
                result = time;
            } else if (diffHours > 0 && diffHours <= 24) {
                result = diffHours + ONE_HOUR_AGO;
            } else if (diffMinutes > 0 && diffMinutes <= 60) {
                result = diffMinutes + ONE_MINUTE_AGO;
            } else if (diffMinutes <= 60) {
                result = "刚刚";
            }
        } catch (Exception e) {
        }
        // If parsing fails, the exception is swallowed and the value left by the previous call is
        // returned, or null before any call has set it.
        return result;
    }
}
