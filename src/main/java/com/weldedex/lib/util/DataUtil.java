/*
 * Collects stateless static helpers: date and number formatting, URL encoding, e-mail and phone
 * validation, link extraction, text styling for TextView and EditText, thumbnail URL building, and
 * lookups of image paths and display names through the content resolver. Many helpers catch
 * exceptions and return null, an empty string or a default instead of throwing, so callers must
 * check results. Some of these failures are logged through CommonLog, which prints only in debug
 * mode.
 */
package com.weldedex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 데이터 처리 유틸리티
 */
public class DataUtil {

    /**
     * Evaluates to "socapps_DataUtil", since the 8-character name fits within the tag budget.
     */
    private static final String logTag = CommonLog.makeLogTag("DataUtil");

    private DataUtil() {
    }

    /**
     * 지정한 날짜 문자열의 형태를 변경
     */
    public static String formatDate(Date date, String format) {
        String formatStr = null;

        // Any exception, such as an invalid pattern or a null format, leaves formatStr null. The
        // formatter is created per call with the default locale.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            formatStr = sdf.format(date);
        } catch (Exception e) {
        }

        return formatStr;
    }

    /**
     * 이미지의 절대경로를 반환
     */
    public static String getImagePathFromUri(Activity context, Uri contentUri) {
        Cursor cursor = null;

        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Only the DATA column is requested. A provider that returns no cursor, or an empty
            // one, gives null.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

            if ((cursor != null)) {
                // If the column is missing this throws IllegalArgumentException, which the catch
                // rethrows because the cursor is already set.
                int image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(image_column_index);
                }
            }

            return null;
        } catch (Throwable e) {
            // a failed query yields null; errors after it are passed on
            if (cursor == null) {
                return null;
            }
            throw e;
        } finally {
            // Runs on the return path and the rethrow path alike, so the cursor is closed in both.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 이미지의 사용자가 이름을 바꾸고 저장하는 display name 을 얻어옵니다.
     */
    public static String getImageNameFromUri(Activity context, Uri contentUri) {
        Cursor cursor = null;
        String[] projection = { MediaStore.MediaColumns.DISPLAY_NAME };

        try {
            // Same flow as getImagePathFromUri, but it reads DISPLAY_NAME, the name shown to the
            // user, rather than a filesystem path.
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            if ((cursor != null)) {
                int image_column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                if (cursor.moveToFirst()) {
                    return cursor.getString(image_column_index);
                }
            }

            return null;
        } catch (Throwable e) {
            // a failed query yields null; errors after it are passed on
            if (cursor == null) {
                return null;
            }
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 이메일 형식이 올바른지 체크
     */
    public static boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 핸드폰번호 형식이 올바른지 체크
     */
    public static boolean isPhoneNumValid(String phoneNo) {
        boolean isValid = false;
        // Digits only: 01, then 0, 1 or 6-9, then three or four digits, then four more, for 10 or
        // 11 digits in all. "01012345678" matches, while "010-1234-5678" fails on the hyphens.
        String expression = "^01(?:0|1|[6-9])(?:\\d{3}|\\d{4})\\d{4}$";
        CharSequence inputStr = phoneNo;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }

        return isValid;
    }

    public static void setBold(TextView textView) {
        try {
            if (textView != null) {
                // OR-ing the flag keeps the existing paint flags and draws the text synthetically
                // bold rather than switching the typeface.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }
        } catch (Exception e) {
            CommonLog.logE(logTag, "hideKeyboard", e);
        }
    }

    public static SpannableStringBuilder getDescSpan(Context context, String fullMsg, String changeMsg, int color) {
        SpannableStringBuilder desc = new SpannableStringBuilder(fullMsg);
        try {
            // Only the first occurrence is coloured; for fullMsg "a b a" and changeMsg "a", only
            // index 0 to 1 is coloured. A null fullMsg throws in the constructor before the try,
            // while a null changeMsg is caught and the uncoloured builder is returned.
            int i = fullMsg.indexOf(changeMsg);
            if (i != -1) {
                // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the span does
                // not take the colour.
                desc.setSpan(new ForegroundColorSpan(color),
                        i, i + (changeMsg.length()),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            CommonLog.logE(logTag, "hideKeyboard", e);
        }

        return desc;
    }

    public static void setEditTextSize(EditText editText) {
        setEditTextSize(editText, 16, 14);
    }

    public static void setEditTextSize(EditText editText, int textSize, int hintSize) {
        try {
            if (editText == null || editText.getText() == null) {
                return;
            }

            // Uses textSize when the field has content and hintSize when it is empty. It must be
            // called again as the text changes; the one-argument overload passes 16sp and 14sp.
            if (editText.getText().length() != 0) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            } else {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintSize);
            }
        } catch (Exception e) {
            CommonLog.logE(logTag, "hideKeyboard", e);
        }
    }

    public static SpannableStringBuilder convertStrColor(String fullMsg, String changeMsg, int color) {
        // Unlike getDescSpan, a null fullMsg becomes empty instead of throwing. A null changeMsg
        // then fails inside the try and yields the uncoloured builder.
        if (fullMsg == null) {
            fullMsg = "";
        }

        SpannableStringBuilder desc = new SpannableStringBuilder(fullMsg);
        try {
            int i = fullMsg.indexOf(changeMsg);
            if (i != -1) {
                desc.setSpan(new ForegroundColorSpan(color),
                        i, i + (changeMsg.length()),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
        }

        return desc;
    }

    /**
     * 상세 보기용 썸네일 이미지 URL을 반환한다.
     * @param imageUrl 원본 이미지URL
     */
    public static String getDetailThumbImageUrl(String imageUrl) {
        return getThumbImageUrl(imageUrl, 1024, 0);
    }

    public static String getSmallProfileThumbImageUrl(String imageUrl) {
        return getThumbImageUrl(imageUrl, 100, 100);
    }

    public static String getProfileThumbImageUrl(String imageUrl) {
        return getThumbImageUrl(imageUrl, 300, 300);
    }

    public static String getDefaultThumbImageUrl(String imageUrl) {
        return getThumbImageUrl(imageUrl, 600, 600);
    }

    public enum ThumbnailSize {
        RECT_640, RECT_480, RECT_320, SQUARE_80, SQUARE_200, SQUARE_100, DETAIL_640, DETAIL_320,
        DETAIL_400, DETAIL_480, SQUARE_130;
    }

    public static String getThumbImageUrl(final String imageUrl, final int imageWidth, final int imageHeight) {
        return "http://thumb.socialapp.example/" + imageWidth + "x" + imageHeight + "/"
            + StringUtils.nullStrToEmpty(imageUrl).replace("https://", "");
    }

    /**
     * 텍스트 링크 정규식 표현
     */
    public static ArrayList<String> getLinkFromText(String text) {
        // Stays null, never an empty list, when there is no match, because the list is only
        // created on the first match; a null text throws inside the try and also returns null.
        ArrayList<String> links = null;
        try {
            String regex = "(https?://|www.)([a-z0-9.\\-&/%=?:@#$(),.+;~\\_]+)";
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);

            int i = 0;
            while (matcher.find()) {
                if(i == 0)
                    links = new ArrayList<String>();

                if(matcher.group(1).equalsIgnoreCase("www."))
                    links.add("http://" + matcher.group(0));
                else
                    links.add(matcher.group());
                i++;
            }
        } catch (Exception e) {
        }
        return links;
    }

    /**
     * 초 단위 시간을 "일 : 시 : 분 : 초" 형태로 변환
     */
    public static String convertHHmmss(String value) {
        // Null, empty and "-" all return "-".
        if (value == null || value.equals("") || value.equals("-")) {
            return "-";
        } else {
            int seconds = 0;

            // 소수점 이하 제거
            if (value.indexOf(".") > 0) {
                value = value.substring(0, value.indexOf("."));
            }

            // Only a dot after the first character is trimmed, so ".5" or any non-numeric value
            // throws NumberFormatException to the caller.
            seconds = Integer.parseInt(value);

            int day = 0;
            int hour = 0;
            int minute = 0;
            int sec = 0;
            String gubun = "";

            // 일
            day = seconds / 86400;
            // 시간
            if (day != 0) {
                hour = (seconds % 86400 / 3600);
            }else{
                hour = seconds / 3600;
            }

            // 분
            if (hour != 0) {
                minute = seconds % 3600 / 60;
            } else {
                minute = (seconds % 86400 / 60);
            }

            // 초
            if (minute != 0) {
                sec = (seconds % 60 %60);
            } else {
                sec = (seconds % 3600 % 60);
            }

            // 일
            if (day != 0) {
                gubun += Integer.toString(day) + " : ";
            }

            // 시간
            if (hour != 0 || day != 0) {
                gubun += Integer.toString(hour) + " : ";
            }

            // 분
            if (minute != 0) {
                gubun += String.format("%02d", minute) + " : ";
            } else {
                gubun += "00" + " : ";
            }

            // 초
            if (sec != 0) {
                gubun += String.format("%02d", sec);
            } else {
                gubun += "00";
            }

            return gubun;
        }
    }

    /**
     * URL 디코딩 처리
     */
    public static String urldecode(String string) {
        return urldecode(string, "utf-8");
    }

    /**
     * URL 디코딩 처리
     */
    public static String urldecode(String string, String charset) {
        String result = null;
        try {
            // Exceptions, including an unsupported charset, malformed percent escapes or a null
            // string, are logged and yield null.
            result = URLDecoder.decode(string, charset);
        } catch (Exception e) {
            CommonLog.logE("DataUtil.urlencode()", e.toString());
        }

        return result;
    }

    /**
     * URL 인코딩 처리
     */
    public static String urlencode(String string) {
        return urlencode(string, "utf-8");
    }

    /**
     * URL 인코딩 처리
     */
    public static String urlencode(String string, String charset) {
        String result = null;
        try {
            // URLEncoder applies form encoding, so spaces become "+" rather than "%20"; failures
            // are logged and return null.
            result = URLEncoder.encode(string, charset);
        } catch (Exception e) {
            CommonLog.logE("DataUtil.urlencode()", e.toString());
        }

        return result;
    }

    /**
     * 콤마 표기법 변경(1000 -> 1,000)
     */
    public static String convertCommaFormat(String value) {
        String returnCnt = "";

        if (value == null) {
            return returnCnt;
        }

        try {
            // Only values that parse as an int are formatted. For example, "1234567" gives
            // "1,234,567", while "12.5" or anything above Integer.MAX_VALUE falls into the catch
            // and returns the empty string.
            int intCnt = Integer.parseInt(value);
            DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
            returnCnt = decimalFormat.format(intCnt);
        } catch (Exception e) {}

        return returnCnt;
    }

    /**
     * 문자열을 Int 형태로 반환한다.
     */
    public static int parseInt(String str, int defaultValue) {
        int value = defaultValue;
        try {
            // Null, non-numeric and overflowing input all throw NumberFormatException, a
            // RuntimeException, so parseInt("abc", -1) returns -1.
            value = Integer.parseInt(str);
        } catch (RuntimeException e) {
            // keep the default value when str is not a valid int
        }
        return value;
    }

    /**
     * NULL 체크
     */
    public static String checkNull(String str) {
        return checkNull(str, "");
    }

    /**
     * NULL 체크
     *
     * @param replacement str이 null일 경우 교체할 문자열
     * @return null이면 replacement로 대체된 str즉 replacement, null이 아니면 str
     */
    public static String checkNull(String str, String replacement) {
        return str != null ? str : replacement;
    }

    public static String readRawText(Context context, int resId) {
        StringBuffer sb = new StringBuffer();
        try {
            // The reader uses the platform default charset. Each line is appended with "\n", so
            // non-empty content always ends in a newline and CR LF endings become LF. Any read
            // error returns null instead of partial text.
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)));
            String read;

            while ((read = br.readLine()) != null) {
                sb.append(read);
                sb.append("\n");
            }
        }
        catch (Exception e) {
            CommonLog.logE("DataUtil", e.getMessage(), e);
            return null;
        }

        return sb.toString();
    }

    /**
     * 객체 널값에 대한 체크
     *
     * @return 널이면 true, 아니면 false
     */
    public static boolean isNull(Object value) {
        return isNull(value, false);
    }

    /**
     * 객체 널값에 대한 체크
     *
     * @param isAllowBlank true이면 공백만 있는 문자열도 널로 처리
     * @return 널이면 true, 아니면 false
     */
    public static boolean isNull(Object value, boolean isAllowBlank) {
        // Tests the toString form of any object, so an empty list printing "[]" is not null. With
        // isAllowBlank, "  " counts as null; without it, only "" does.
        return value == null || (isAllowBlank ? value.toString().trim().length() : value.toString().length()) == 0;
    }

    public static String makeFilePathFromUri(Activity activity, Uri uri) {

        if (uri == null) {
            return null;
        }

        String uriString = uri.toString();
        if (uriString.startsWith("file://")) {
            uriString = URLDecoder.decode(uriString).replace("file://", "");
        } else {
            uriString = DataUtil.getImagePathFromUri(activity, uri);
        }
        return uriString;
    }
}
