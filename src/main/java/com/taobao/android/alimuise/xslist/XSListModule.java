/*
 * Backs a list node with a vertical staggered-grid RecyclerView in which each cell renders its own
 * MUS instance from a template. updateDataSource turns a JSON array into CellBeans cached by
 * dataId, asks XSTemplateManager to make every template's bytes available, and only then swaps the
 * adapter's list. The adapter uses the template index as view type, so each CellViewHolder stays
 * on one template and either renders or refreshes its instance, holding at most one pending bind
 * while a render is in flight. Gap setters only store values; commitAttrs applies them through
 * padding and the item decoration. Scrolling near the end fires "endreached" on the node, and
 * destroy tears down every holder's instance.
 */
package com.taobao.android.alimuise.xslist;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.IMUSRenderListener;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSInstanceConfig;
import com.taobao.android.muise_sdk.MUSInstanceFactory;
import com.taobao.android.muise_sdk.ui.UINode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XSListModule {
  private static final String LOG_TAG = "XSList.Module";

  private final UINode mTarget;
  private final Context mContext;

  private RecyclerView mView;
  private XSTemplateManager mTemplateManager = new XSTemplateManager();
  private XSAdapter mAdapter;

  /**
   * Keyed by template index; positive indexes are local templates and negative ones are remote
   * templates with url and md5. findTemplate and CellBean.parse share it, so each index maps to
   * one Template object, which bindData relies on when it compares templates by identity.
   */
  private final SparseArray<Template> mTemplateMap = new SparseArray<>();
  // 索引: Cell.id
  private final SparseArray<CellBean> mDataMap = new SparseArray<>();
  /**
   * Current adapter contents in display order. It is replaced as a whole, either at once for empty
   * input or in the template callback.
   */
  private final ArrayList<CellBean> mDataList = new ArrayList<>();
  /**
   * Every holder the adapter has created. Entries are removed only in destroy, which walks this
   * set to release their instances.
   */
  private final Set<CellViewHolder> mVHs = new HashSet<>();

  /**
   * Gaps are only stored by their setters and read by commitAttrs and XSListDecoration; mSpanCount
   * starts at 1 and is kept at 1 or more.
   */
  private int mColumnGap, mLeftGap, mRightGap, mSpanCount = 1;
  private XSListCallback mCallback;

  /**
   * Items counted from the end that count as "reached". With 20 items and threshold 3, the event
   * fires once the last visible position is 17 or more; with the default 1, only position 19
   * fires.
   */
  private int mEndReachThreshold = 1;

  /**
   * Reused buffer for per-span last positions, grown when the span count reaches its length.
   */
  private int[] mTmpArray = new int[2];
  /**
   * Last position an endreached was fired for. Repeated scroll callbacks that stop on the same
   * last position fire only once.
   */
  private int mLastEventIndex = -1;

  public XSListModule(UINode target, Context context) {
    mTarget = target;
    mContext = context;
    // Built right away so getView returns a non-null view straight after construction.
    ensureRecyclerView();
  }

  /**
   * Root of every cell. The minimum height of 400 reserves space until the first successful render
   * or refresh sets it to 0. The RecyclerView layout params are turned into staggered-grid params
   * in onBindViewHolder.
   */
  private static FrameLayout createRootView(Context context) {
    FrameLayout root = new FrameLayout(context);
    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
    );
    root.setLayoutParams(params);
    root.setMinimumHeight(400);
    return root;
  }

  /**
   * The null guard makes repeat calls no-ops. Stable ids come from dataId, and clipToPadding is
   * off so cells scroll through the side padding set by commitAttrs.
   */
  private void ensureRecyclerView() {
    if (mView == null) {
      mView = new RecyclerView(mContext);
      StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(mSpanCount, RecyclerView.VERTICAL);
      mView.setLayoutManager(layoutManager);
      mView.addItemDecoration(new XSListDecoration());

      mAdapter = new XSAdapter();
      mAdapter.setHasStableIds(true);
      mView.setAdapter(mAdapter);
      mView.setClipToPadding(false);

      mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          // Each check returns early: no visible item, empty adapter, not yet within the
          // threshold, or already fired for this position.
          final int lastVisibleItem = findLastVisibleItemPosition();
          if (lastVisibleItem < 0) {
            return;
          } else if (mAdapter.getItemCount() <= 0) {
            return;
          } else if (lastVisibleItem < mAdapter.getItemCount() - mEndReachThreshold) {
            return;
          } else if (mLastEventIndex == lastVisibleItem) {
            return;
          }
          // Recorded before the listener check, so a position is consumed even when the node has
          // no endreached handler.
          mLastEventIndex = lastVisibleItem;
          if (mTarget.hasEvent("endreached")) {
            JSONObject arguments = new JSONObject();
            arguments.put("index", lastVisibleItem);
            mTarget.getInstance().fireEventOnNode(mTarget.getNodeId(), "endreached", arguments);
          }
        }
      });
    }
  }

  /**
   * Padding is each side gap minus half the column gap, because every normal cell adds half a gap
   * on each side. Example: leftGap 24 and columnGap 16 give padding 16, plus an offset of 8, so
   * the first column starts 24 from the edge. Decorations are invalidated because their offsets
   * read these mutable fields.
   */
  public void commitAttrs() {
    mView.setPadding(mLeftGap - mColumnGap / 2, 0, mRightGap - mColumnGap / 2, 0);
    mView.invalidateItemDecorations();
    mView.requestLayout();
  }

  /**
   * Leaves the view and data in place; holders marked destroyed refuse any later bind.
   */
  public void destroy() {
    for (CellViewHolder vh : mVHs) {
      vh.destroy();
    }
    mVHs.clear();
  }

  public CellBean findDataById(int id) {
    return mDataMap.get(id);
  }

  /**
   * Takes the largest last-visible position across spans and skips spans that report -1. Example:
   * spans report [7, 9] and the result is 9. It returns -1 when the layout manager is not
   * staggered.
   */
  public int findLastVisibleItemPosition() {
    // 查找最大的Position
    RecyclerView.LayoutManager lm = mView.getLayoutManager();
    int lastPosition = -1;
    if ( lm instanceof StaggeredGridLayoutManager ) {
      StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) lm;
      int columns = slm.getSpanCount();
      if(columns >= mTmpArray.length){
        mTmpArray = new int[columns];
      }
      slm.findLastVisibleItemPositions(mTmpArray);
      if (mTmpArray != null && mTmpArray.length > 0) {
        int max = Integer.MIN_VALUE;
        for (int column : mTmpArray) {
          if (column == -1) {
            continue;
          }
          if (column > max) {
            max = column;
          }
        }
        if (max != Integer.MAX_VALUE) {
          lastPosition = max;
        }
      }
    }
    return lastPosition;
  }

  /**
   * Returns the shared Template for the index and creates and registers one only for positive
   * indexes; an unknown index of zero or below yields null.
   */
  public Template findTemplate(int index) {
    Template template = mTemplateMap.get(index);
    if (index > 0 && template == null) {
      template = new Template();
      template.index = index;
      mTemplateMap.put(index, template);
    }
    return template;
  }

  public View getView() {
    return mView;
  }

  /**
   * No-op when no callback is set.
   */
  public void onEndReach() {
    if (mCallback != null) {
      mCallback.onReachEnd();
    }
  }

  public void setCallback(XSListCallback callback) {
    mCallback = callback;
  }

  /**
   * Values of zero or below become 1, for example 0 becomes 1. Unlike the gaps, this is applied to
   * the layout manager at once.
   */
  public void updateColumnCount(int columnCount) {
    this.mSpanCount = columnCount;
    if (mSpanCount <= 0) {
      mSpanCount = 1;
    }
    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mView.getLayoutManager();
    layoutManager.setSpanCount(mSpanCount);
  }

  /**
   * Takes effect only at the next commitAttrs.
   */
  public void updateColumnGap(int columnGap) {
    this.mColumnGap = columnGap;
  }

  public void updateColumnWidth(int columnWidth) {
  }

  /**
   * Null or empty input clears the list at once, without touching the dataId cache. Otherwise,
   * entries without a usable dataId or a parsable template are dropped, and the rest keep their
   * input order.
   */
  public void updateDataSource(final JSONArray datas) {
    if (datas == null || datas.isEmpty()) {
      mDataList.clear();
      mAdapter.notifyDataSetChanged();
      return;
    }

    final int size = datas.size();
    final List<CellBean> newList = new ArrayList<>();
    final List<Template> tpls = new ArrayList<>();

    for (int i = 0; i < size; ++i) {
      JSONObject jsonObject = datas.getJSONObject(i);

      // getIntValue yields 0 when the key is missing, so a missing dataId is treated as invalid
      // too.
      int id = jsonObject.getIntValue("dataId");
      // 无效dataId
      if (id == 0) {
        continue;
      }

      // A dataId seen before reuses its first parsed CellBean, so later data for the same id is
      // not parsed again.
      CellBean bean = mDataMap.get(id);
      if (bean == null) {
        bean = CellBean.parse(this, id, jsonObject);
        mDataMap.put(id, bean);
      }

      // 新数据解析失败
      if (bean == null) {
        continue;
      }

      newList.add(bean);
      tpls.add(bean.template);
    }

    // The swap runs synchronously when every template already has bytes; otherwise it is posted to
    // the main thread after downloads end or time out. A template still without bytes then leaves
    // its cells empty, because bindData logs and returns.
    mTemplateManager.requireTemplate(mTarget.getInstance(), tpls, new Runnable() {
      @Override
      public void run() {
        mDataList.clear();
        mDataList.addAll(newList);
        mAdapter.notifyDataSetChanged();
      }
    });
  }

  public void updateLeftGap(int leftGap) {
    this.mLeftGap = leftGap;
  }

  public void updateReachEndThreshold(int threshold) {
    this.mEndReachThreshold = threshold;
  }

  public void updateRightGap(int rightGap) {
    this.mRightGap = rightGap;
  }

  public interface XSListCallback {

    void onReachEnd();
  }

  /**
   * Reads mDataList directly, so the list must only change together with a notify call.
   */
  public class XSAdapter extends RecyclerView.Adapter<CellViewHolder> {

    private XSAdapter() {
    }

    public CellBean getData(int position) {
      return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
      return mDataList.size();
    }

    /**
     * The dataId acts as the stable id that setHasStableIds relies on.
     */
    @Override
    public long getItemId(int position) {
      CellBean bean = getData(position);
      return bean.id;
    }

    /**
     * The template index as view type makes RecyclerView pool holders per template, so the
     * template identity check in bindData normally passes.
     */
    @Override
    public int getItemViewType(int position) {
      CellBean bean = getData(position);
      return bean.template.index;
    }

    /**
     * Layout params are converted to staggered-grid params once per item view; after that only the
     * full-span flag is updated, and a cell spans all columns when its type is non-zero.
     */
    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
      CellBean data = getData(position);

      holder.bindData(data);
      if (!(holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
        holder.itemView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams()));
      }
      ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(data.isFullSpan());
      holder.itemView.requestLayout();
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Registered so destroy can release this holder's instance later.
      CellViewHolder vh = new CellViewHolder(parent.getContext());
      mVHs.add(vh);
      return vh;
    }

  }

  /**
   * Normal cells get half the gap on each side and the full gap below; for example, gap 16 gives
   * 8, 8 and 16, so neighboring columns end up 16 apart. Full-span cells get negative side offsets
   * equal to the padding, for example -16 with leftGap 24, which stretches them to the list edges.
   */
  public class XSListDecoration extends RecyclerView.ItemDecoration {

    private XSListDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      if ((view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) &&
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
        // 左右减掉一半的columnGap
        outRect.set(-(mLeftGap - mColumnGap / 2), 0, -(mRightGap - mColumnGap / 2), 0);
      } else {
        int px2 = mColumnGap / 2;
        outRect.set(px2, 0, px2, mColumnGap);
      }
    }
  }

  /**
   * A per-cell render state machine: mPrepared is set after the first render is issued, mRendering
   * while a render or refresh is pending, mFatal after a prepare-stage or JS fatal failure, and
   * mDestroy after destroy.
   */
  public class CellViewHolder extends RecyclerView.ViewHolder implements IMUSRenderListener {

    private MUSInstance mInstance;
    private boolean mPrepared = false;
    private boolean mFatal = false;
    private boolean mRendering = false;
    private boolean mDestroy = false;

    /**
     * mLastBindData skips rebinding the identical bean; mNextBind keeps only the most recent cell
     * requested during a render, so earlier pending ones are dropped.
     */
    private CellBean mLastBindData = null;
    private CellBean mNextBind = null;
    /**
     * Fixed by the first bind; a cell with another Template object is refused afterwards.
     */
    private Template mTemplate = null;

    public CellViewHolder(Context context) {
      super(createRootView(context));
    }

    /**
     * Checks run in order: unusable holder, template mismatch, missing template bytes (a cache
     * lookup is tried first), same bean as last time, and render in flight. Only then does it
     * refresh an existing instance or create, prepare and render a new one.
     */
    public void bindData(CellBean cell) {
      // 异常状态，不可继续更新
      if (mFatal || mDestroy) {
        Log.e(LOG_TAG, "bind on Fatal/Destroy: " + cell + " at " + getAdapterPosition());
        return;
      }

      // 当前VH使用的模板
      if (mTemplate == null) {
        mTemplate = cell.template;
      } else if (mTemplate != cell.template) {
        Log.e(LOG_TAG, "template invalid: " + cell + " at " + getAdapterPosition());
        return;
      }

      if (mTemplate.bytes == null) {
        mTemplateManager.getTemplateData(mTemplate);
      }

      // 模板下载失败
      if (mTemplate.bytes == null) {
        Log.e(LOG_TAG, "模板下载失败: " + cell + " at " + getAdapterPosition());
        return;
      }

      // Identity comparison; cached beans make a rebind of unchanged data a no-op.
      if (mLastBindData == cell) {
        return;
      }

      // 还在渲染中，跳过，记住下一帧需要渲染的数据
      if (mRendering) {
        mNextBind = cell;
        return;
      }

      // Set before the instance call so a bind arriving before the render callback is queued
      // rather than started.
      mRendering = true;
      mLastBindData = cell;

      if (mPrepared) {
        mInstance.refresh(cell.data, null);
      } else {
        MUSInstanceConfig config = new MUSInstanceConfig();
        config.setRecycledWhenDetached(true);
        mInstance = MUSInstanceFactory.getInstance().createInstance(mContext, config);
        mInstance.registerRenderListener(this);

        Map<String, String> metadata = null;
        // Local templates pass their index as "file_index" metadata; remote templates pass none.
        if (!mTemplate.isRemote()) {
          metadata = new HashMap<>();
          metadata.put("file_index", String.valueOf(mTemplate.index));
        }
        mInstance.prepare(mTemplate.bytes, metadata);
        mInstance.render(cell.data, null);

        ((ViewGroup) itemView).addView(mInstance.getRenderRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPrepared = true;
      }
    }

    /**
     * The flag is set first so any later bind, including a queued one, is refused.
     */
    public void destroy() {
      mDestroy = true;
      if (mInstance != null) {
        mInstance.destroy();
        // 确保子View都被移掉
        ((ViewGroup) itemView).removeAllViews();
        mInstance = null;
      }
    }

    /**
     * bindData runs while mRendering is already false, so it starts rather than re-queues;
     * mNextBind is cleared afterwards.
     */
    private void tryRenderNext() {
      if (mNextBind != null) {
        bindData(mNextBind);
        mNextBind = null;
      }
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }

    /**
     * Only marks the holder unusable; mRendering is left as it is, which no longer matters because
     * mFatal blocks every bind.
     */
    @Override
    public void onFatalException(MUSInstance instance, int code, String msg) {
      Log.e(LOG_TAG, "JSFatal: " + mLastBindData + ":" + code + " -- " + msg);
      mFatal = true;
    }

    @Override
    public void onForeground(MUSInstance instance) {
    }

    @Override
    public void onJSException(MUSInstance instance, int code, String msg) {
      Log.e(LOG_TAG, "JSException: " + mLastBindData + ":" + code + " -- " + msg);
    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
    }

    /**
     * A failure during the prepare stage makes the holder unusable; other failures free it and
     * move on to the queued cell.
     */
    @Override
    public void onRefreshFailed(MUSInstance instance, int code, String msg, boolean prepareRender) {
      Log.e(LOG_TAG, "Exception At Refresh: " + mLastBindData + ":" + code + " -- " + msg);
      if (prepareRender) {
        mFatal = true;
      } else {
        mRendering = false;
        tryRenderNext();
      }
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
      // Lets the cell shrink from the placeholder height to the rendered content.
      itemView.setMinimumHeight(0);
      mRendering = false;
      tryRenderNext();
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int code, String msg, boolean prepareRender) {
      Log.e(LOG_TAG, "Exception At Render: " + mLastBindData + ":" + code + " -- " + msg);
      if (prepareRender) {
        mFatal = true;
      } else {
        mRendering = false;
        tryRenderNext();
      }
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
      itemView.setMinimumHeight(0);
      mRendering = false;
      tryRenderNext();
    }
  }


  /**
   * One list entry: id is the dataId, data is the payload passed to the instance, and a non-zero
   * type makes the cell full span.
   */
  public static class CellBean {

    public int id;
    public JSONObject data;
    public Template template;
    public int type;

    private CellBean() {
    }

    /**
     * Returns null when tplId is 0, or when the tplId is negative and new but has no "tpl" object;
     * in that case the template is not registered. data may be null when the key is missing.
     */
    public static CellBean parse(XSListModule owner, int id, JSONObject json) {
      CellBean cell = new CellBean();
      cell.id = id;
      cell.data = json.getJSONObject("data");
      cell.type = json.getIntValue("type");

      int tplId = json.getIntValue("tplId");
      if (tplId == 0) {
        return null;
      }

      Template template = owner.mTemplateMap.get(tplId);
      if (template == null) {
        template = new Template();
        template.index = tplId;
        if (tplId < 0) {
          // Reassigns json to the nested "tpl" object, so url and md5 come from there.
          json = json.getJSONObject("tpl");
          if (json == null) {
            return null;
          }
          template.url = json.getString("url");
          template.md5 = json.getString("md5");
        }
        owner.mTemplateMap.put(tplId, template);
      }

      cell.template = template;
      return cell;
    }

    public boolean isFullSpan() {
      return type != 0;
    }

    @Override
    public String toString() {
      return "CellBean{" +
        "id=" + id +
        ", template=" + template +
        '}';
    }
  }

  /**
   * An index of 0 or below marks a remote template. bytes is volatile because download threads
   * write it and the main thread reads it.
   */
  public static class Template {
    public int index;
    public String url;
    public String md5;
    public volatile @Nullable byte[] bytes;

    /**
     * Cache key built from url and md5, so a new md5 for the same url gives a separate entry.
     */
    public String getFileName() {
      return url + "$$$" + md5;
    }

    public boolean isRemote() {
      return index < 0;
    }

    @Override
    public String toString() {
      return "Template{" +
        "index=" + index +
        ", url='" + url + '\'' +
        ", md5='" + md5 + '\'' +
        ", bytes=" + bytes +
        '}';
    }
  }
}
