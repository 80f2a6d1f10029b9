package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.address.AreaEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 城市列表：每个地区一行标题，其下是它的城市，选中的城市打勾；点击城市交给 AreaItemOnClickListener
 */
public class MockExamAddressAdapter extends MockStateAdapter<Object> {
    private AreaItemOnClickListener mAreaItemOnClickListener;

    public MockExamAddressAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    public void setAreaItemOnClickListener(AreaItemOnClickListener listener) {
        mAreaItemOnClickListener = listener;
    }

    /**
     * 地区与城市铺成一列
     */
    public void refreshUIAccordingToTheCorrectState(int state, List<AreaEntity> areaList, RecyclerView recyclerView) {
        List<Object> rows = new ArrayList<>();
        for (AreaEntity area : areaList) {
            rows.add(area);
            rows.addAll(area.citys);
        }
        showData(state, rows, recyclerView);
    }

    @Override
    protected int getItemLayout(int position) {
        return mData.get(position) instanceof AreaEntity ? R.layout.ssound_item_mock_area : R.layout.ssound_item_mock_city;
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position) {
        Object item = mData.get(position);
        if (item instanceof AreaEntity) {
            holder.setText(R.id.id_area_name, ((AreaEntity) item).name);
            return;
        }
        MockExamAreaEntity city = (MockExamAreaEntity) item;
        holder.setText(R.id.id_city_name, city.name);
        holder.getView(R.id.id_city_selected).setVisibility(city.isSelect ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (mAreaItemOnClickListener != null) {
                mAreaItemOnClickListener.onAreaItemClick(city);
            }
        });
    }

    /**
     * 城市点击
     */
    public interface AreaItemOnClickListener {
        void onAreaItemClick(MockExamAreaEntity city);
    }
}
