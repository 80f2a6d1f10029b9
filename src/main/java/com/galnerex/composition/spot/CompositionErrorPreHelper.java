package com.galnerex.composition.spot;

import com.galnerex.composition.entity.CompositionEntity;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;

import java.util.List;

/**
 * 把批改引擎的结果整理成逐词显示的列表，错误项依次编号为卡片；
 * 再按已保存的处理结果（correctInfo）恢复每张卡片的状态
 */
public class CompositionErrorPreHelper {

    /**
     * @param result    批改引擎返回的 JSON
     * @param hasDetail 结果在 response.details 中（评分接口）；否则 response 本身是句子数组
     */
    public List<CorrectResultEntity> getResults(String result, boolean hasDetail) {
        List<CompositionEntity> entities = ParseUtils.getCorrectRespone(result, hasDetail);
        // 插入类错误先在原句中补上空位，再拆成逐词的显示项
        ParseUtils.changeResponseData(entities);
        List<CorrectResultEntity> list = ParseUtils.getCorrectResultListData(entities);
        int cardIndex = 0;
        for (CorrectResultEntity entity : list) {
            if (entity.isError) {
                entity.cardIndex = cardIndex++;
            }
        }
        return list;
    }

    /**
     * error_status：1 已改正，0 错误，2 拒绝（与提交时的编码相同）
     */
    public void mergeData(List<CorrectResultEntity> list, List<XSCorrectInfoEntity> infos) {
        for (XSCorrectInfoEntity info : infos) {
            for (CorrectResultEntity entity : list) {
                if (!entity.isError || entity.cardIndex != info.error_id) {
                    continue;
                }
                switch (info.error_status) {
                    case 1:
                        entity.viewType = CorrectResultEntity.TYPE.CORRECT_NO_SELECT;
                        entity.content = entity.correct;
                        break;
                    case 2:
                        entity.viewType = CorrectResultEntity.TYPE.REFUSE_NO_SELECT;
                        entity.content = entity.error;
                        break;
                    default:
                        entity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                        entity.content = entity.error;
                        break;
                }
                break;
            }
        }
    }
}
