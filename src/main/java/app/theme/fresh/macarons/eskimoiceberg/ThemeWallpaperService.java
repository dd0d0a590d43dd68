/*
 * Provides a live wallpaper whose engine draws the "wallpaper" drawable at the surface origin and
 * redraws it about once a second while visible. Visibility changes drive the loop. Becoming
 * visible draws a frame at once, each frame schedules drawRunnable again after 1000 ms, and
 * becoming hidden or being destroyed removes pending callbacks. The bitmap is decoded when the
 * engine is built, decoded again in drawFrame if the field is null, and recycled on destroy.
 */
package app.theme.fresh.macarons.eskimoiceberg;

import app.clock.core.DrawRunnable;
import app.clock.core.ResourceLocator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class ThemeWallpaperService extends WallpaperService {

    public class ClockEngine extends Engine {

        private Paint paint = new Paint();
        /**
         * The handler runs drawRunnable on the looper of the thread that built the engine.
         */
        Handler handler = new Handler();
        private boolean visible;
        private final Runnable drawRunnable = new DrawRunnable(this);
        //图片资源
        Bitmap wallpaperBitmap=BitmapFactory.decodeResource(ThemeWallpaperService.this.getApplicationContext().getResources(), ResourceLocator.getId(ThemeWallpaperService.this.getApplicationContext(),"drawable","wallpaper"));

        /**
         * Static bridge that lets code outside the engine reach the private drawFrame.
         */
        public static void drawFrameOf(ClockEngine engine) {
            engine.drawFrame();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            paint.setColor(Color.WHITE);    //画笔颜色
            paint.setAntiAlias(true);       //抗锯齿，曲线边更圆滑，效果更好
            paint.setStrokeWidth(2);        //画笔粗细
            paint.setStrokeCap(Paint.Cap.ROUND);  //画笔拐角效果
            paint.setStyle(Paint.Style.STROKE);   //画笔风格，空心
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Removing the callback stops a queued frame from drawing after the engine is
            // destroyed.
            handler.removeCallbacks(drawRunnable);
            //释放资源
			if(wallpaperBitmap!=null&&(!wallpaperBitmap.isRecycled())){
				wallpaperBitmap.recycle();
			}
        }

        //可见时绘制，不可见时移除待执行的绘制任务
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
        }

        private void drawFrame() {
            // lockCanvas can return null when the surface is not ready. The frame is then skipped,
            // but rescheduling below still runs.
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null)
                {
                    canvas.save();
                    //资源为空时重新加载
                    if(wallpaperBitmap==null){
                        wallpaperBitmap=BitmapFactory.decodeResource(ThemeWallpaperService.this.getApplicationContext().getResources(), ResourceLocator.getId(ThemeWallpaperService.this.getApplicationContext(),"drawable","wallpaper"));
                    }
					if(wallpaperBitmap!=null){
                       // Drawn at its natural pixel size at the top-left corner, with no scaling
                       // to the surface.
                       canvas.drawBitmap(wallpaperBitmap, 0, 0, paint);
                    }
                    canvas.restore();
                }
            } finally {
                // Unlocking in finally posts the surface and releases the lock even if drawing
                // throws.
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            // Clearing the callback before posting keeps at most one frame pending. Otherwise
            // calls from onVisibilityChanged and from the runnable would each start their own
            // loop.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, 1000);
            }
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine is independent, with its own bitmap, paint and handler.
        return new ClockEngine();
    }
}
