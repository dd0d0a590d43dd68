/*
 * Renders the home-screen widget into one shared bitmap and pushes it as RemoteViews to every
 * instance of this provider. onUpdate does not draw. It asks ClockService for a full update, and
 * the service calls updateWidget with the battery level. updateWidget sets patterns on the shared
 * TimeFormatter, then draws the background, time, date, battery bar and percentage onto a static
 * canvas. The bitmap, canvas and click intent are static and reused across updates, and onDisabled
 * releases the bitmap and canvas. Sizes are computed once, when the class loads, from the screen
 * width.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import app.clock.core.ClockIntentFactory;
import app.clock.core.DisplayUtil;
import app.clock.core.FontLoader;
import app.clock.core.TimeFormatter;
import app.clock.core.WidgetCounter;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

public class ThirdWidgetProvider extends AppWidgetProvider {

    /**
     * Written by updateTimeText and read by drawBattery, so drawBattery shows whatever value was
     * last stored.
     */
    public static int batteryPercent;
    private static Bitmap widgetBitmap;
    private static Canvas canvas;
    /**
     * A flag is used instead of a null check, so a null result from the factory is not retried.
     */
    private static boolean clickIntentInitialized = false;
    private static PendingIntent clickIntent;

    /**
     * 基准尺寸：屏幕宽度大于 1000 时为 660，否则为 550。
     */
    private static final float baseSize = DisplayUtil.screenWidth()>1000 ? 660.0f: 550.0f;
    /** 高宽比：300 / 基准尺寸 */
    private static final float scaleFactor = 300.0f / baseSize;
    /**
     * screenWidth * unitScale stays below baseSize only while the screen is narrower than 1080, so
     * wider screens are capped at baseSize.
     */
    private static final float unitScale = baseSize / 1080.0f;
    /**
     * widgetWidth / widgetHeight 是小部件的最终绘制尺寸。
     * 取 [ 基准尺寸 ] 和 [ 按比例缩放后的屏幕宽度 ] 中较小的一个。
     */
    private static final int widgetWidth = Math.min((int)(DisplayUtil.screenWidth() * unitScale),(int)baseSize);
    /**
     * Example: a screen width of 720 gives baseSize 550 and unitScale ≈ 0.509, so the width is
     * min(366, 550) = 366 and the height is (int)(366 × 300 / 550) = 199.
     */
    private static final int widgetHeight = (int) (widgetWidth * scaleFactor);

    /**
     * 绘图内边距：生成图片时四周增加的透明边距。
     */
    private static final int padding = DisplayUtil.dpToPx(8);
    private static boolean is12HourFormat = false;
    private static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    enum LoadState {
        UNKOWN , LOADDING , SUCESSED , FAILED
    }
    private static LoadState loadState = LoadState.UNKOWN;

    /**
     * 桌面请求刷新时，通知 ClockService 执行完整更新
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Drawing happens in the service, which supplies the battery level that this callback
        // lacks.
        ClockService.requestFullUpdate(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // When the last instance is removed, the bitmap and canvas are freed, and the next render
        // allocates new ones.
        releaseBitmap();
        WidgetCounter.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

    /**
     * 由 ClockService 调用，按给定电量重新绘制并推送小部件
     */
    public static void updateWidget(Context context, int batteryPercentage) {
        // Builds the views and then pushes them for the whole provider component, so every
        // instance gets the same image.
        RemoteViews views = buildViews(context, batteryPercentage);
        pushViews(context, views);
    }

    private static void releaseBitmap(){
        // Clearing the field after recycling makes renderBitmap allocate a new bitmap.
        if(widgetBitmap!=null&&(!widgetBitmap.isRecycled())){
            widgetBitmap.recycle(); //释放资源
            widgetBitmap = null;
        }
        if(canvas!=null){
            // The canvas wraps the recycled bitmap, so it is cleared too and rebuilt on the next
            // bitmap.
            canvas = null;
        }
    }

    private static RemoteViews buildViews(Context context, int batteryPercentage) {
        // 构建 RemoteViews
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_3);
        // 设置时间格式和电量
        updateTimeText(context, batteryPercentage);
        // 设置 ImageView 的 Bitmap
        views.setImageViewBitmap(R.id.widget_3, renderBitmap(context));

        // 设置点击事件（只创建一次）
        if(!clickIntentInitialized){
            // Being static, the intent is created once per process, and later updates reuse it
            // even with a different context.
            clickIntent = ClockIntentFactory.create(context);
            clickIntentInitialized=true;
        }
        if(clickIntent!=null) {
            views.setOnClickPendingIntent(R.id.widget_clock_3, clickIntent);
        }

        return views;
    }

    /**
     * 设置时间、日期、星期的格式，并记录电量
     */
    private static void updateTimeText(Context context, int batteryPercentage) {
        // The pattern follows the system 24-hour setting on each update, so a change to that
        // setting applies at the next redraw.
        if (DateFormat.is24HourFormat(context)) {
            TimeFormatter.getInstance().setTimePattern("HH" , "mm");
            is12HourFormat = false;
        } else {
            TimeFormatter.getInstance().setTimePattern("hh" , "mm");
            is12HourFormat = true;
        }

        // Stored before rendering because drawBattery reads the static field, not a parameter.
        batteryPercent = batteryPercentage;

        // All patterns must be set on the shared formatter before drawClock reads hour, minute,
        // date and weekday from it.
        TimeFormatter.getInstance().setDatePattern("MMM" , "dd" , "yyyy");
        TimeFormatter.getInstance().setContext(context);

        TimeFormatter.getInstance().setWeekPattern("EEEE");
    }

    /**
     * 在透明画布上绘制背景、时间和电池
     */
    private static Bitmap renderBitmap (Context context) {
        // Padding is added on every side. Example: if dpToPx(8) returns 16, a 366×199 widget gets
        // a 398×231 bitmap.
        if(widgetBitmap==null) {
            widgetBitmap = Bitmap.createBitmap(widgetWidth + padding * 2, widgetHeight + padding * 2, Bitmap.Config.ARGB_8888);
        }
        if(canvas==null) {
            canvas = new Canvas(widgetBitmap);
        }
        // Because the bitmap is reused, erasing it clears the previous frame before redrawing.
        widgetBitmap.eraseColor(Color.TRANSPARENT);

        drawClock(context);
        return widgetBitmap;
    }

    /**
     * 核心绘制时钟
     *
     * @param context Android 上下文，用于访问资源
     */
    private static void drawClock(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // ============ 1. 加载并缩放背景图 ============
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);

        Matrix matrixBg = new Matrix();
        float widthScale = 1.0f;
        float heightScale = 1.0f;
        matrixBg.postScale(widthScale, heightScale);

        // With both scales at 1.0, the copy keeps the resource's pixel size.
        bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0,
                bgBitmap.getWidth(), bgBitmap.getHeight(), matrixBg, true);

        // ============ 2. 计算背景图在画布中的位置 ============
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();

        // Centers the background in the padded area. Example: padding 16, widgetWidth 366 and
        // bgWidth 300 give 16 + 33 = 49. A background wider than the widget gives a smaller offset
        // and is clipped.
        int bgX = padding + (widgetWidth - bgWidth) / 2;
        int bgY = padding + (widgetHeight - bgHeight) / 2;

        // ============ 3. 绘制背景图 ============
        canvas.drawBitmap(bgBitmap, bgX, bgY, paint);

        // ============ 4. 刷新时间数据 ============
        TimeFormatter.getInstance().refresh();

        // ============ 5. 获取时间字符串 ============
        String hourText = TimeFormatter.getInstance().hour();
        String minuteText = TimeFormatter.getInstance().minute();

        TimeFormatter.getInstance().sync();
        String monthText = TimeFormatter.getInstance().month();
        String dayText = TimeFormatter.getInstance().day();

        String weekText=TimeFormatter.getInstance().weekday();
        Rect bounds = new Rect();

        // ============ 6. 绘制大时间 ============
        paint.setTypeface(FontLoader.load(context ,
                context.getResources().getString(R.string.time_font_type)));

        // Hour and minute are drawn only if both are non-empty, at 20% and 60% of the background
        // width.
        if (!TextUtils.isEmpty(hourText) && !TextUtils.isEmpty(minuteText)) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size_3));


            paint.setColor(context.getResources().getColor(R.color.hour_font_color_3));
            paint.getTextBounds(hourText, 0, hourText.length(), bounds);

            int textX = bgX + (int) ( 20 * bgWidth / 100f);
            // Adding the text bounds height puts the top of the glyphs near 20% of the background
            // height instead of the baseline. Example: bgY 20, bgHeight 200 and bounds height 40
            // give 20 + 40 + 40 = 100.
            int textY = bgY + (int) ( 20 * bgHeight / 100f) + bounds.height();
            canvas.drawText(hourText, textX, textY, paint);



            paint.setColor(context.getResources().getColor(R.color.min_font_color_3));
            paint.getTextBounds(minuteText, 0, minuteText.length(), bounds);

            textX = bgX + (int) ( 60 * bgWidth / 100f);
            textY = bgY + (int) ( 20 * bgHeight / 100f) + bounds.height();
            canvas.drawText(minuteText, textX, textY, paint);
        }


        // The weekday and "month.day" row sits at 55% of the background height and is drawn only
        // if all three parts are non-empty.
        if (!TextUtils.isEmpty(weekText) && !TextUtils.isEmpty(monthText) && !TextUtils.isEmpty(dayText)) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.hour_font_color_3));

            paint.getTextBounds(weekText, 0, weekText.length(), bounds);
            int textX = bgX + (int) ( 20 * bgWidth / 100f);
            int textY = bgY + (int) ( 55 * bgHeight / 100f) + bounds.height();
            canvas.drawText(weekText, textX, textY, paint);

            String date=monthText+"."+dayText;
            paint.setColor(context.getResources().getColor(R.color.min_font_color_3));
            paint.getTextBounds(date, 0, date.length(), bounds);
            textX = bgX + (int) ( 60 * bgWidth / 100f);
            textY = bgY + (int) ( 55 * bgHeight / 100f) + bounds.height();
            canvas.drawText(date, textX, textY, paint);

        }

        // Drawn last, so the battery bar and text sit on top of the time and date.
        drawBattery(context);

    }

    /**
     * 绘制电池
     */
    public static void drawBattery(Context context) {
        // Draws on the static canvas, so renderBitmap must have created that canvas first.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //背景图
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);

        Matrix matrixBg = new Matrix();
        float widthScale=1.0f;
        float heightScale=1.0f;

        matrixBg.postScale(widthScale, heightScale);

        // The background is decoded again only to compute the same bgX and bgY that drawClock
        // uses.
        bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(),bgBitmap.getHeight(), matrixBg, true);

        //电池图
        Bitmap batteryBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_100);

        //背景图尺寸
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();

        //绘制位置
        int bgX = padding + (widgetWidth - bgWidth) / 2;
        int bgY = padding + (widgetHeight - bgHeight) / 2;

        // 根据百分比对电池图进行横向缩放
        Matrix matrix = new Matrix();
        // Expects 0–100. For example, 50 gives a scale of 0.5, which halves the width of the
        // full-battery image. At 0 or below no bar is drawn, as a bitmap can't have zero width.
        float scale = batteryPercent / 100f;
        // Only the width is scaled. The bar keeps the full image height.
        matrix.postScale(scale, 1);

        Bitmap bitmap = batteryPercent > 0 ? Bitmap.createBitmap(batteryBitmap, 0, 0, batteryBitmap.getWidth(),batteryBitmap.getHeight(), matrix, true) : null;

        // The bar is anchored at the background's left edge, so lower levels shorten it from the
        // right. Its top is at 85% of the background height.
        int left = bgX;
        int top = bgY + (int) (85*bgHeight/100f);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap,left ,top, paint);
        }

        Rect bounds = new Rect();

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(FontLoader.load(context ,context.getResources().getString(R.string.battery_font_type_3)));
        paint.setColor(context.getResources().getColor(R.color.battery_color_3));
        paint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_3));

        // Shows the stored value as is. Example: 75 becomes "75%", drawn at 2% of the background
        // width with its top near 88% of the height.
        String percentText=batteryPercent+"%";
        paint.getTextBounds(percentText, 0, percentText.length(), bounds);
        int x = bgX + (int) ( 2 * bgWidth / 100f);
        int y = bgY + (int) ( 88 * bgHeight / 100f) + bounds.height();
        canvas.drawText(percentText, x, y, paint);
    }

    /**
     * 将 RemoteViews 推送给 AppWidgetManager
     */
    private static void pushViews(Context context , RemoteViews views) {
        // The component name targets every placed instance of this provider at once.
        ComponentName widgetName = new ComponentName(context , ThirdWidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(widgetName , views);
    }
}
