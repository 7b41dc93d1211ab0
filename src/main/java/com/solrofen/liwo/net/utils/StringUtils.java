/*
 * Converts server timestamp strings into display dates or relative "time ago" labels, builds HTML
 * font-tagged nickname strings for comment rows, and formats millisecond durations as minutes and
 * seconds. Every date helper creates new SimpleDateFormat instances per call, so no formatter
 * state is shared between calls. On empty input or a parse failure they return null, except
 * getCommentTime, which returns an empty string. getCommentNickName calls getNickNameStyle for the
 * author and, for replies, the replied-to user; getNickNameStyle reads the logged-in user from
 * MyApplication to tag the viewer's own name.
 */
package com.solrofen.liwo.net.utils;

import android.text.TextUtils;

import com.solrofen.liwo.MyApplication;
import com.solrofen.liwo.bean.CommentInfo;
import com.solrofen.liwo.bean.RoleGroupInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

    public static String getVipDate(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat resutDf = new SimpleDateFormat("yyyy.MM.dd");
        try {
            // Length picks the pattern: seconds plus a five-character offset such as +0800 give 24
            // characters, while adding the ".SSS" milliseconds part gives 28, so only strings
            // longer than 25 go through the millisecond parser.
            if (info.length() > 25) {
                Date uptaeDate = sdf.parse(info);
                return resutDf.format(uptaeDate);
            }
            Date uptaeDate =sdf1.parse(info);
            return resutDf.format(uptaeDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unlike getVipDate, only the millisecond pattern is accepted here, so input without ".SSS"
     * ends in the ParseException branch and yields null.
     */
    public static String getBirthDay(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        SimpleDateFormat resutDf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date uptaeDate = sdf.parse(info);
            return resutDf.format(uptaeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getNormalDate(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        // Only input without milliseconds parses here; the result is re-rendered in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        SimpleDateFormat resutDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date uptaeDate =sdf.parse(info);
            return resutDf.format(uptaeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getCommentTime(String info) {
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            Date uptaeDate = sdf.parse(info);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(uptaeDate);
            int month = calendar1.get(Calendar.MONTH) + 1;
            int day = calendar1.get(Calendar.DAY_OF_MONTH);
            System.out.println("现在时间：" + new Date().getTime());
            System.out.println("评论得时间：" + uptaeDate.getTime());
            System.out.println("现在-评论=" + (new Date().getTime() - uptaeDate.getTime()));
            // Elapsed milliseconds since the comment; a comment stamped in the future gives a
            // negative value, which passes every threshold below and lands on the final "just now"
            // branch.
            long distanceTime = new Date().getTime() - uptaeDate.getTime();
            long distance = 0;
            // A comment from a different calendar year shows an absolute zero-padded date, even if
            // it is only hours old across a year boundary.
            if (calendar1.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                return calendar1.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            } else if (distanceTime >= (1000L * 60 * 60 * 24 * 30)) {
                distance = distanceTime / (1000L * 60 * 60 * 24 * 30);
                return (int) distance + "个月前";
            } else if (distanceTime >= (1000 * 60 * 60 * 24)) {
                distance = distanceTime / (1000 * 60 * 60 * 24);
                return (int) distance + "天前";
            } else if (distanceTime >= (1000 * 60 * 60)) {
                distance = distanceTime / (1000 * 60 * 60);
                return (int) distance + "小时前";
            } else if (distanceTime >= (1000 * 60)) {
                distance = distanceTime / (1000 * 60);
                return (int) distance + "分钟前";
            } else {
                return "刚刚";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getCommentNickName(CommentInfo commentInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getNickNameStyle(commentInfo.getUid(), commentInfo.getUname(), commentInfo.isIsvip(), commentInfo.getRoles()));
        // A nonzero last_id marks the comment as a reply, so a grey reply word and the target
        // user's styled name follow the author.
        if (commentInfo.getLast_id() != 0) {
            stringBuilder.append("<font color='#767F97'>");
            stringBuilder.append("回复");
            stringBuilder.append("</font>");
            stringBuilder.append(getNickNameStyle(commentInfo.getLast_uid(), commentInfo.getLast_name(), commentInfo.isLast_isvip(), commentInfo.getLast_roles()));
        }
        stringBuilder.append("<font color='#CCCCCC'>");
        stringBuilder.append("：");
        stringBuilder.append("</font>");
        System.out.println("回复评论==="+stringBuilder.toString());
        return stringBuilder.toString();
    }

    public static String getNickNameStyle(long uid, String name, boolean isVip, ArrayList<RoleGroupInfo> roles) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isVip) {
            stringBuilder.append("<font color='#F9C85D'>");
            stringBuilder.append(name);
            stringBuilder.append("</font>");
        } else {
            stringBuilder.append("<font color='#CCCCCC'>");
            stringBuilder.append(name);
            stringBuilder.append("</font>");
        }
        // The viewer's id string is compared with uid written in decimal; when nobody is logged in
        // the self tag is skipped.
        if (MyApplication.getUserInfo()!=null&&MyApplication.getUserInfo().getId().equals(String.valueOf(uid))) {
            stringBuilder.append("<font color='#F54B64'>");
            stringBuilder.append("[我]");
            stringBuilder.append("</font>");
        }
        // Appends one bracketed tag per role, in list order, after the name and any self tag.
        if (roles != null && roles.size() > 0) {
            for (RoleGroupInfo roleGroupInfo : roles) {
                stringBuilder.append("<font color='#F54B64'>");
                stringBuilder.append("["+roleGroupInfo.getGroup_style()+"]");
                stringBuilder.append("</font>");
            }

        }
        return stringBuilder.toString();
    }
    /**
     * Truncates to whole seconds and does not cap minutes: 125,500 ms gives total 125, so 2
     * minutes and 5 seconds print as 02:05, while 6,000,000 ms prints as 100:00.
     */
    public static String getWatchTime(long duration){
        int time = 0;
        long total = duration / 1000;
        time = (int) (total / 60);
        int num = (int) (total % 60);
        return (time<10?"0"+time:time)+":"+(num<10?"0"+num:num);
    }

}
