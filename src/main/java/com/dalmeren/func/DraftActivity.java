/*
 * Lists saved drafts through DraftAdapter. Tapping a draft opens it in TextAnimePreviewActivity
 * and closes this screen. A long press asks for confirmation, then removes the Anime from
 * EventBus2, clears StorageManager cache entries matching the audio file's base name, refreshes
 * the list and updates the empty view. The VIP flag from the start Intent is passed on to the
 * preview.
 */
package com.dalmeren.func;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.resource.loader.EventBus2;
import app.util.FileUtils;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.api.StorageManager;
import com.dalmeren.event.Extras;
import com.dalmeren.func.adapter.DraftAdapter;
import com.dalmeren.func.widget.ConfirmDialog2;

public class DraftActivity extends BaseActivity {

    private DraftAdapter adapter;
    RecyclerView recyclerView;
    TextView emptyView;

    /**
     * The vip flag is kept in the Intent and read again when a draft is opened.
     */
    public static void start(Context context, boolean vip) {
        Intent intent = new Intent(context,DraftActivity.class);
        intent.putExtra(Extras.VIP,vip);
        context.startActivity(intent);
    }

    private void confirmDelete(int position, Anime item) {
        // The dialog callback gets the dialog and whether the positive button was pressed.
        new ConfirmDialog2(activity, "是否删除？", (dialog, ok) -> deleteDraft(item, dialog, ok)).setNegativeText("取消").setPositiveText("确定").setTitle("提示").show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft);
        showTitleWithBack("草稿箱", true);
        emptyView = findViewById(R.id.emptyView);
        recyclerView = findViewById(R.id.draftRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DraftItemDecoration(this));
        adapter = new DraftAdapter(this);
        adapter.setOnItemClickListener((position, item)->openPreview(position,item));
        adapter.setOnItemLongClickListener((position,item)->confirmDelete(position,item));
        recyclerView.setAdapter(adapter);
        // Shows the empty view at once if the adapter starts with no items.
        updateEmptyView(adapter.getItemCount() == 0);
    }

    private void openPreview(int position, Anime item) {
        TextAnimePreviewActivity.startForAnime(this,item,getIntent().getBooleanExtra(Extras.VIP,false));
        // finish removes this screen from the back stack, so leaving the preview does not return
        // to the list.
        finish();
    }

    private void deleteDraft(Anime anime, Dialog dialog, boolean ok) {
        // The dialog is dismissed on both buttons; a false ok changes nothing else.
        dialog.dismiss();
        if (ok) {
            EventBus2.getInstance().removeAnime(anime);
            // Matches cache entries by the audio file's name without its extension; for an audio
            // path ending in take1.m4a, the key is take1.
            StorageManager.getInstance().clearCacheMatching(FileUtils.getFileNameWithoutExtension(anime.getAudioPath()));
            // The refresh has to run before getItemCount, or the empty view would reflect the old
            // count.
            adapter.refresh();
            updateEmptyView(adapter.getItemCount() == 0);
        }
    }

    private void updateEmptyView(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
