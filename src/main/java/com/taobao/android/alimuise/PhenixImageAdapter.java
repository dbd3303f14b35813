/*
 * Resolves image URLs for render targets, either by decoding an inline base64 data URL or by
 * fetching through Phenix, and keeps static results in a soft-referenced LRU cache keyed by URL
 * and quality. onLoadImage serves a cache hit at once; otherwise it queues a Task on one
 * background thread. The Task tags the target with itself, does its work off the main thread, and
 * posts the result back through a main-looper Handler. Each posted callback checks the cancelled
 * flag, a non-null target and that the target's tag is still this Task, so results from cancelled
 * or replaced loads are dropped. Quality configs are built lazily and reused.
 */
package com.taobao.android.alimuise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.MUSImageQuality;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images for the zenvoza SDK through Phenix. A target's tag holds its current Task, and
 * results for any other task are dropped.
 */
public class PhenixImageAdapter implements IMUSImageAdapter {

  private static final String BASE_64_PREFIX = "data:image/";
  private static final String BASE_64 = "base64,";
  /**
   * Single worker thread created in the constructor, so tasks run one at a time in the order they
   * were queued.
   */
  private ExecutorService service;
  private static final int BIZ_ID = 8900; //图片业务id
  /**
   * Posts results onto the main looper, which is also the thread cancel is documented to run on.
   */
  private static final Handler H = new Handler(Looper.getMainLooper());

  /**
   * Holds at most 50 entries, since LruCache counts each entry as size 1 by default. Values are
   * soft references, so the GC may clear a drawable while its key remains; onLoadImage handles
   * that by removing the key.
   */
  private LruCache<String, SoftReference<Drawable>> drawableCache = new LruCache<>(50);

  @Nullable
  private ImageStrategyConfig highConfig;
  /**
   * 图片质量配置
   */
  private ImageStrategyConfig lowConfig;
  private ImageStrategyConfig normalConfig;

  public PhenixImageAdapter() {
    service = Executors.newSingleThreadExecutor();
  }

  /**
   * Decodes the payload that follows the 'base64,' marker. BitmapFactory returns null when the
   * bytes are not a decodable image.
   */
  private static Bitmap base64ToBitmap(String base64) {
    byte[] data = Base64.decode(base64, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(data, 0, data.length);
  }

  /**
   * 构建图片配置
   */
  private ImageStrategyConfig buildConfig(@NonNull TaobaoImageUrlStrategy.ImageQuality quality) {

    ImageStrategyConfig.Builder builder = ImageStrategyConfig.newBuilderWithName("zenvoza", BIZ_ID);

    builder.setFinalImageQuality(quality);

    return builder.build();
  }

  /**
   * Returns the URL unchanged for ORIGINAL quality. Otherwise ImageStrategyDecider rewrites it for
   * the given pixel size and the config chosen for the quality; it is only called when both sizes
   * are positive.
   */
  private String decideUrl(int width, int height, String url, MUSImageQuality quality) {

    if (quality == MUSImageQuality.ORIGINAL) {
      return url;
    }
    ImageStrategyConfig config = getConfig(quality);
    if (config == null) {
      return url;
    }

    return ImageStrategyDecider.decideUrl(url, width, height, config);
  }

  /**
   * 根据取图质量要求，获取相应的图片配置策略
   */
  private ImageStrategyConfig getConfig(MUSImageQuality quality) {

    // A null quality and AUTO share the high q90 config, NORMAL maps to q75, and any other value
    // maps to q50. Each config is built on first use and then reused.
    if (quality == null || quality == MUSImageQuality.HIGH || quality == MUSImageQuality.AUTO) {
      if (highConfig == null) {
        highConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q90);
      }
      return highConfig;
    } else if (quality == MUSImageQuality.NORMAL) {
      if (normalConfig == null) {
        normalConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q75);
      }
      return normalConfig;
    } else {
      if (lowConfig == null) {
        lowConfig = buildConfig(TaobaoImageUrlStrategy.ImageQuality.q50);
      }
      return lowConfig;
    }
  }

  /**
   * 取消图片请求
   */
  @Override
  public void onCancelImage(String url, ImageTarget imageTarget) {

    // The tag is a Task only while a load is queued or in flight. Cancelling it aborts the fetch,
    // and clearing the tag makes any result already posted fail its ownership check.
    if (imageTarget.getTag() instanceof Task) {
      ((Task) imageTarget.getTag()).cancel();
    }

    imageTarget.setTag(null);
  }

  @Override
  public void onLoadImage(Context context, String url, ImageTarget imageTarget, MUSImageQuality quality) {
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // The key joins URL and quality, e.g. 'a.png$$$HIGH'. The success callback builds the same
    // string, so one URL loaded at two qualities takes two entries.
    String keys = url + "$$$" + quality;


    SoftReference<Drawable> sDrawable = drawableCache.get(keys);

    Drawable drawable = null;

    if (sDrawable != null) {
      drawable = sDrawable.get();
    }

    if (drawable == null) {
      //drawable为空有两种可能，一是从来没有加载过，二是之前加载过但取的是软引用，已被回收
      if (sDrawable != null) {
        //drawable为空，sDrawable不为空，说明从缓存取，但是Drawable对象已经被回收，此时需要将缓存中的key值删除
        drawableCache.remove(keys);
      }
      // The Task constructor sets itself as the target's tag before it runs, so any older Task for
      // this target stops matching and its results are dropped.
      service.execute(new Task(url, imageTarget, quality));
    } else {
      // Clearing the tag on a hit makes any in-flight Task for this target drop its result instead
      // of replacing the cached image.
      imageTarget.setTag(null);
      imageTarget.setImage(drawable);
    }

  }

  @Override
  public void onReleaseImage(Drawable drawable, ImageTarget imageTarget) {

    if (drawable instanceof AnimatedImageDrawable) {
      ((AnimatedImageDrawable) drawable).stop();
    }
  }

  /**
   * One load request bound to one target. The volatile fields let a cancel on the main thread be
   * seen by the worker thread and by the posted callbacks.
   */
  public final class Task extends RunnableEx {
    private String url;
    private volatile ImageTarget target;
    private volatile boolean cancelled;
    private volatile PhenixTicket ticket;
    private MUSImageQuality quality;

    private Task(final String url, ImageTarget imageTarget, MUSImageQuality quality) {
      this.url = url;
      this.target = imageTarget;
      this.quality = quality;
      imageTarget.setTag(this);
    }

    @Override
    public void safeRun() {
      // These exits cover a cancel that lands between queuing and running.
      if (cancelled) {
        return;
      }

      if (target == null) {
        return;
      }

      // 如果是Base64的，就走单独的逻辑
      if (url.startsWith(BASE_64_PREFIX)) {
        loadBase64();
        return;
      }

      loadNetworkPic();
    }

    /**
     * execute on UI Thread
     */
    @MainThread
    private void cancel() {
      if (cancelled) {
        return;
      }
      // The flag is set first, so any callback already posted returns on its first check. The
      // ticket is then cancelled and the target dropped.
      cancelled = true;
      //cancel ticket.
      if (ticket != null) {
        ticket.cancel();
        ticket = null;
      }

      //target release.
      target = null;
    }

    private void loadBase64() {
      // A data URL without the 'base64,' marker is ignored, and the target receives nothing.
      int start = url.indexOf(BASE_64);
      if (start < 0) {
        return;
      }
      start += BASE_64.length();

      String base64Pic = url.substring(start);

      Bitmap bitmap = base64ToBitmap(base64Pic);

      // Decoding can take a while, so the flag is checked again before posting to the main thread.
      if (cancelled) {
        return;
      }

      H.post(new RunnableEx() {
        @Override
        public void safeRun() {
          ImageTarget imageTarget = target;
          if (imageTarget == null) {
            return;
          }
          if (cancelled) {
            return;
          }
          if (target.getTag() != Task.this) {
            return;
          }

          BitmapDrawable drawable = new BitmapDrawable(bitmap);
          imageTarget.setImage(drawable);

        }
      });
    }

    private void loadNetworkPic() {
      // 网络图片取图
      ImageTarget imageTarget = target;
      if (cancelled) {
        return;
      }
      if (imageTarget == null) {
        return;
      }

      String realUrl = url;
      /**
       * 如果View的宽高不为0，那么就进行图片裁剪
       */
      if (imageTarget.getWidth() > 0 && imageTarget.getHeight() > 0) {
        realUrl = decideUrl(imageTarget.getWidth(), imageTarget.getHeight(), url, quality);
      }

      // 取图的链路
      final PhenixCreator creator = Phenix.instance().load(realUrl)
          .releasableDrawable(true)
          .scaleFromLarge(true)
          .succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(final SuccPhenixEvent succPhenixEvent) {

              // Delivery is posted to the main thread, where the cancel, target and tag checks
              // decide whether this Task still owns the target. Returning true marks the event as
              // handled.
              H.post(new RunnableEx() {
                @Override
                public void safeRun() {
                  if (cancelled) {
                    return;
                  }
                  ImageTarget imageTarget = target;
                  if (imageTarget != null && imageTarget.getTag() == Task.this) {
                    // 静态图缓存起来复用，动图直接使用
                    if (!(succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable)) {
                      drawableCache.put(url + "$$$" + String.valueOf(quality), new SoftReference<>(succPhenixEvent.getDrawable()));
                    }

                    imageTarget.setImage(succPhenixEvent.getDrawable());
                    if (succPhenixEvent.getDrawable() instanceof AnimatedImageDrawable) {
                      //如果是动画，要start
                      ((AnimatedImageDrawable) succPhenixEvent.getDrawable()).start();
                    }
                  }
                }
              });

              return true;
            }
          })
          .failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(final FailPhenixEvent failPhenixEvent) {

              H.post(new RunnableEx() {
                @Override
                public void safeRun() throws Exception {
                  if (cancelled) {
                    return;
                  }
                  ImageTarget imageTarget = target;
                  if (imageTarget != null && imageTarget.getTag() == Task.this) {
                    // A failure reaches the target only under the same ownership checks as a
                    // success.
                    imageTarget.loadImageFail();
                  }
                }
              });

              return true;
            }
          });

      // 用于缩略图优化
      if (imageTarget.getWidth() > 0 && imageTarget.getHeight() > 0) {
        // Bounds the decoded size to the target's pixel size, in addition to the URL rewrite
        // above.
        creator.limitSize(null, imageTarget.getWidth(), imageTarget.getHeight());
      }

      // Keeping the ticket lets cancel abort the fetch. A cancel that lands before this assignment
      // is still caught by the flag checks in the callbacks.
      ticket = creator.fetch();
    }
  }
}
