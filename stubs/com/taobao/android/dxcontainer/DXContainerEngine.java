// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.DXContainerEngine). The real
// engine lays a container tree out with virtual layouts; this one shows the tree's leaves, in order,
// in one vertical list, each rendered by its DinamicX engine from the leaf's template and data, and
// reports exposures of the rows shown through DXContainerExposeManager.
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.taobao.android.dxcontainer.R;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager;
import com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DXContainerEngine {
    private static DXContainerGlobalInitConfig globalConfig;

    private final Context context;
    private final DinamicXEngine mainEngine;
    private final RecyclerView contentView;
    private final DXContainerExposeManager exposeManager;
    private final List<DXContainerModel> leaves = new ArrayList<>();
    private IDXContainerWrapper wrapper;

    public static void initialize(Context context, DXContainerGlobalInitConfig config) {
        globalConfig = config;
    }

    public DXContainerEngine(Context context, DXContainerEngineConfig config) {
        this.context = context;
        this.mainEngine = new DinamicXEngine(new DXEngineConfig(config == null ? null : config.bizType));
        this.exposeManager = new DXContainerExposeManager(new WeakReference<>(this));
        this.contentView = new RecyclerView(context);
        contentView.setLayoutManager(new DXContainerBaseLayoutManager(context));
        contentView.setAdapter(new Adapter());
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                exposeManager.doExposure(recyclerView);
            }
        });
    }

    public View getContentView() {
        // the engine outlives its host's view: a recreated view takes the content over
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    public DinamicXEngine getMainPelriToEngine() {
        return mainEngine;
    }

    public void setContainerWrapper(IDXContainerWrapper wrapper) {
        this.wrapper = wrapper;
        if (wrapper != null) {
            wrapper.setDXContainerExposeManager(exposeManager);
        }
    }

    public void registerDXEventHandler(long eventId, IDXEventHandler handler) {
        mainEngine.registerDXEventHandler(eventId, handler);
    }

    public void registerContainerExposeInterface(IDXContainerExposeInterface exposeInterface) {
        exposeManager.registerContainerExposeInterface(exposeInterface);
    }

    public void unRegisterContainerExposeInterface(IDXContainerExposeInterface exposeInterface) {
        exposeManager.unRegisterContainerExposeInterface(exposeInterface);
    }

    public void initData(DXContainerModel root) {
        leaves.clear();
        collectLeaves(root);
        List<DXTemplateItem> templates = new ArrayList<>();
        for (DXContainerModel leaf : leaves) {
            if (leaf.getTemplateItem() != null) templates.add(leaf.getTemplateItem());
        }
        mainEngine.downLoadTemplates(templates);
        contentView.getAdapter().notifyDataSetChanged();
        contentView.post(() -> exposeManager.doExposure(contentView));
    }

    private void collectLeaves(DXContainerModel model) {
        if (model == null) return;
        if (model.getChildren() == null || model.getChildren().isEmpty()) {
            if (model.getParent() != null) leaves.add(model);
            return;
        }
        for (DXContainerModel child : model.getChildren()) collectLeaves(child);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DXContainerRootView root = new DXContainerRootView(parent.getContext());
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(root) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DXContainerModel model = leaves.get(position);
            DXContainerRootView root = (DXContainerRootView) holder.itemView;
            root.removeAllViews();
            DXTemplateItem item = model.getTemplateItem();
            DXResult<DXRootView> created = mainEngine.createView(root.getContext(), item);
            DXRootView view = created.hasError() ? new DXRootView(root.getContext()) : created.result;
            view.setTag(R.id.dxc_expose_model, model);
            root.addView(view);
            mainEngine.renderTemplate(root.getContext(), view, item, model.getData(), position, null);
        }

        @Override
        public int getItemCount() {
            return leaves.size();
        }
    }
}
