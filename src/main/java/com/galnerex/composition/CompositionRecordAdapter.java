package com.galnerex.composition;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 批改记录与修改记录的列表：每行显示作文内容，点击打开；批改记录的行另有“修改记录”入口
 */
class CompositionRecordAdapter extends RecyclerView.Adapter<CompositionRecordAdapter.Holder> {

    interface OnRecordListener {
        void onRecordClick(XSCorrectRecordEntity.CorrentRecord record);

        void onModifyRecordClick(XSCorrectRecordEntity.CorrentRecord record);
    }

    private final List<XSCorrectRecordEntity.CorrentRecord> mList = new ArrayList<>();
    private final boolean mShowModify;
    private final OnRecordListener mListener;

    /**
     * @param showModify 是否显示“修改记录”入口
     */
    CompositionRecordAdapter(boolean showModify, OnRecordListener listener) {
        mShowModify = showModify;
        mListener = listener;
    }

    void setData(List<XSCorrectRecordEntity.CorrentRecord> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ssound_item_composition_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final XSCorrectRecordEntity.CorrentRecord record = mList.get(position);
        holder.mContentTv.setText(record.correctResultEntity.request.essay_content);
        holder.itemView.setOnClickListener(v -> mListener.onRecordClick(record));
        holder.mModifyTv.setVisibility(mShowModify ? View.VISIBLE : View.GONE);
        holder.mModifyTv.setOnClickListener(v -> mListener.onModifyRecordClick(record));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mContentTv;
        final TextView mModifyTv;

        Holder(View itemView) {
            super(itemView);
            mContentTv = itemView.findViewById(R.id.id_composition_record_content);
            mModifyTv = itemView.findViewById(R.id.id_composition_record_modify);
        }
    }
}
