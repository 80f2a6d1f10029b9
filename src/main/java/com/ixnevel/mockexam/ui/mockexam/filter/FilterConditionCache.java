/*
 * Keeps the mock-exam filter picks in two layers: per-category picks (server id plus label) in
 * mParams, and list positions in the nested MemoryConditionCache. The server's filter option
 * entity is held in one of two static slots chosen by the isHear flag. getConditionData returns
 * that entity from its slot or from the network. After a fetch it stores the entity, loads the
 * picks saved on disk into mParams and maps each id to a list position by matching it against the
 * entity's option values. mParams also supplies label texts and request parameters and can be
 * written back to disk per flag.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import unnamed.StringResFormatter;
import io.reactivex.disposables.Disposable;

public class FilterConditionCache {
    /**
     * Shared instance built in the static block and returned by getSingleInstance; the constructor
     * is public, so other instances can still be made.
     */
    private static FilterConditionCache instance;
    /**
     * Filter options last received with isHear true; null until getConditionData succeeds, and
     * again after resetCache.
     */
    private static MockFilterEntity sConditionEntity;
    /**
     * Filter options last received with isHear false; same lifecycle as sConditionEntity.
     */
    private static MockFilterEntity sConditionEntityV2;
    /**
     * Picks keyed by the TYPE_ constants 0–3, each holding the chosen option's server id and its
     * label; an id of 0 is read as the "all" choice.
     */
    private SparseArray<ConditionDetailEntity> mParams;

    static {
        instance = new FilterConditionCache();
    }

    public FilterConditionCache() {
        mParams = new SparseArray<>();
    }

    //重设缓存
    public static void resetCache() {
        // Clearing both entities makes the next getConditionData call go to the network; both pick
        // caches are emptied as well.
        sConditionEntity = null;
        sConditionEntityV2 = null;
        MemoryConditionCache.getSingleInstance().reset();
        FilterConditionCache.getSingleInstance().reset();
    }

    public static FilterConditionCache getSingleInstance() {
        return instance;
    }

    public static String[] getConditionTxt() {
        // Labels for area, grade and category in the same order as getConditionCategory's types,
        // so index i of one pairs with index i of the other; status is left out of both.
        return new String[]{FilterConditionCache.getSingleInstance().getFilterAreaText(),
                FilterConditionCache.getSingleInstance().getFilterGradeText(),
                FilterConditionCache.getSingleInstance().getFilterTypeText()
        };
    }

    public static int[] getConditionCategory() {
        return new int[]{FilterConditionCache.MemoryConditionCache.TYPE_AREA,
                FilterConditionCache.MemoryConditionCache.TYPE_GRADE,
                FilterConditionCache.MemoryConditionCache.TYPE_CATEGORY
        };
    }

    /**
     * Replaces any earlier pick for the same key; nothing reaches disk until saveDiskCondition is
     * called.
     */
    public void saveConditionDetail(int key, ConditionDetailEntity detailEntity) {
        mParams.put(key, detailEntity);
    }

    public void reset() {
        mParams.clear();
    }

    private String getFilterTxt(int key) {
        // key indexes the four-element default array below, so it must be 0–3. Example: no grade
        // pick gives key 1 and the all-grade string; a grade pick with id 5 returns its stored
        // txt.
        ConditionDetailEntity detailEntity = mParams.get(key);

        if (detailEntity == null || detailEntity.id == 0) {
            return new String[]{StringResFormatter.format(R.string.ssound_txt_filter_all_mock_exam),
                    StringResFormatter.format(R.string.ssound_txt_filter_all_grade),
                    StringResFormatter.format(R.string.ssound_txt_filter_all_category),
                    StringResFormatter.format(R.string.ssound_txt_filter_all_status)
            }[key];
        }
        return detailEntity.txt;
    }

    private void syncSelectPosition(boolean isHear, int type, int value) {
        // Finds the index of the option whose value equals the stored id and records it as both
        // scroll and select position. E.g. grade values [0,3,7] with id 7 give Condition(2,2)
        // under TYPE_GRADE. With no match nothing is saved, so reads fall back to (0,0). The
        // entity for isHear must be non-null.
        if (type == MemoryConditionCache.TYPE_AREA) {
            List<MockFilterEntity.AreaBean> sourceList = getFilterEntity(isHear).getArea();
            int sourceSize = sourceList.size();
            for (int i = 0; i < sourceSize; i++) {
                //同步内存缓存
                MockFilterEntity.AreaBean bean = sourceList.get(i);
                if (bean.getValue() == value) {
                    saveCondition(type, i, i);
                    return;
                }
            }
        } else if (type == MemoryConditionCache.TYPE_GRADE) {
            List<MockFilterEntity.GradeBean> sourceList = getFilterEntity(isHear).getGrade();
            int sourceSize = sourceList.size();
            for (int i = 0; i < sourceSize; i++) {
                //同步内存缓存
                MockFilterEntity.GradeBean bean = sourceList.get(i);
                if (bean.getValue() == value) {
                    saveCondition(type, i, i);
                    return;
                }
            }
        } else if (type == MemoryConditionCache.TYPE_CATEGORY) {
            List<MockFilterEntity.TypeBean> sourceList = getFilterEntity(isHear).getType();
            int sourceSize = sourceList.size();
            for (int i = 0; i < sourceSize; i++) {
                //同步内存缓存
                MockFilterEntity.TypeBean bean = sourceList.get(i);
                if (bean.getValue() == value) {
                    saveCondition(type, i, i);
                    return;
                }
            }
        } else if (type == MemoryConditionCache.TYPE_STATUS) {
            List<MockFilterEntity.StatusBean> sourceList = getFilterEntity(isHear).getStatus();
            int sourceSize = sourceList.size();
            for (int i = 0; i < sourceSize; i++) {
                //同步内存缓存
                MockFilterEntity.StatusBean bean = sourceList.get(i);
                if (bean.getValue() == value) {
                    saveCondition(type, i, i);
                    return;
                }
            }
        }
    }

    private MockFilterEntity getFilterEntity(boolean isHear) {
        // The same flag also chooses the preference key in saveDiskCondition and
        // loadDiskCondition.
        return isHear ? sConditionEntity : sConditionEntityV2;
    }

    /**
     * 存储筛选条件到本地
     */
    public void saveDiskCondition(boolean isHear) {
        Gson gson = new Gson();
        // Each flag value writes its own preference key, so the two sets of picks never overwrite
        // each other.
        String json = gson.toJson(mParams);
        XSSpUtil.getSingleInstance().putString(isHear ? "mock_filter_key" : "mock_filter_key_v1", json);
    }

    /**
     * 从本地加载筛选条件到内存
     */
    public void loadDiskCondition(boolean isHear) {
        Gson gson = new Gson();
        String json = XSSpUtil.getSingleInstance().getString(isHear ? "mock_filter_key" : "mock_filter_key_v1");

        // With no saved data, mParams is left unchanged.
        if (TextUtils.isEmpty(json)) return;
        // The raw SparseArray gives Gson no element type, so values come back as LinkedTreeMap and
        // numbers as Double, hence the manual rebuild below.
        SparseArray array = gson.fromJson(json, SparseArray.class);
        if (array == null) return;
        int size = array.size();
        for (int i = 0; i < size; i++) {
            int key = array.keyAt(i);
            Object object = array.get(key);
            if (object instanceof LinkedTreeMap) {
                LinkedTreeMap map = (LinkedTreeMap) object;
                ConditionDetailEntity detailEntity = new ConditionDetailEntity();
                // JSON numbers parse as Double; rounding turns e.g. 3.0 back into 3.
                detailEntity.id = (int) Math.round((Double) map.get("id"));
                detailEntity.isSelected = (Boolean) map.get("isSelected");
                detailEntity.txt = (String) map.get("txt");
                // Merges into mParams: keys found on disk overwrite entries, other keys stay. A
                // missing or mistyped field throws here, and syncDiskToMemory catches that.
                mParams.put(key, detailEntity);
            }
        }
    }

    /**
     * 从本地加载存储的筛选条件到内存
     */
    public void syncDiskToMemory(boolean isHear) {
        // Load errors are ignored, so entries parsed before a failure remain and the sync below
        // still runs on whatever mParams holds.
        try {
            loadDiskCondition(isHear);//加载磁盘数据
        } catch (Exception e) {
        }
        //然后同步到内存
        syncConditionToMemory(isHear);
    }

    public void reload(boolean isHear) {
        // Both caches are cleared first so picks made under the other flag do not linger; the
        // entity for this flag must already be loaded for the sync step.
        reset();
        MemoryConditionCache.getSingleInstance().reset();
        syncDiskToMemory(isHear);
    }

    /**
     * 同步筛选条件到内存
     */
    public void syncConditionToMemory(boolean isHear) {
        // Only keys 0–3 are mapped; each stored id becomes a list position through
        // syncSelectPosition.
        int size = mParams.size();
        for (int i = 0; i < size; i++) {
            int key = mParams.keyAt(i);
            ConditionDetailEntity detailEntity = mParams.get(key);
            switch (key) {
                case MemoryConditionCache.TYPE_AREA:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_AREA, detailEntity.id);
                    break;
                case MemoryConditionCache.TYPE_GRADE:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_GRADE, detailEntity.id);
                    break;
                case MemoryConditionCache.TYPE_CATEGORY:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_CATEGORY, detailEntity.id);
                    break;
                case MemoryConditionCache.TYPE_STATUS:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_STATUS, detailEntity.id);
                    break;
            }
        }
    }

    public String getFilterAreaText() {
        return getFilterTxt(MemoryConditionCache.TYPE_AREA);
    }

    public String getFilterGradeText() {
        return getFilterTxt(MemoryConditionCache.TYPE_GRADE);
    }

    public String getFilterTypeText() {
        return getFilterTxt(MemoryConditionCache.TYPE_CATEGORY);
    }

    public String getFilterStatusText() {
        return getFilterTxt(MemoryConditionCache.TYPE_STATUS);
    }

    public Map<String, String> getFilterParams() {
        // All four parameters are always present. E.g. only a grade pick with id 3 gives
        // {area:"0", grade:"3", type:"0", status:"0"}; the category pick is sent under "type".
        Map<String, String> map = new HashMap<>();
        int size = mParams.size();
        for (int i = 0; i < size; i++) {
            int key = mParams.keyAt(i);
            ConditionDetailEntity detailEntity = mParams.get(key);
            switch (key) {
                case MemoryConditionCache.TYPE_AREA:
                    map.put("area", String.valueOf(detailEntity.id));
                    break;
                case MemoryConditionCache.TYPE_GRADE:
                    map.put("grade", String.valueOf(detailEntity.id));
                    break;
                case MemoryConditionCache.TYPE_CATEGORY:
                    map.put("type", String.valueOf(detailEntity.id));
                    break;
                case MemoryConditionCache.TYPE_STATUS:
                    map.put("status", String.valueOf(detailEntity.id));
                    break;
            }
        }
        if (!map.containsKey("area")) {
            map.put("area", "0");
        }
        if (!map.containsKey("type")) {
            map.put("type", "0");
        }
        if (!map.containsKey("grade")) {
            map.put("grade", "0");
        }
        if (!map.containsKey("status")) {
            map.put("status", "0");
        }
        return map;
    }

    /**
     * 获取筛选条件数据
     */
    public void getConditionData(boolean isHear, XSObserver<MockFilterEntity> xsObserver) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The flag is sent as "1" for true and "0" for false.
        params.put("type_speak_listen", isHear ? "1" : "0");

        // Responses that are null or carry no data are dropped by filter, so this source can
        // complete without emitting anything.
        Observable<MockFilterEntity> _requestNet = Api.instance().getMockExamService().getMockExamCondition(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(mockFilterEntityBaseEntity -> mockFilterEntityBaseEntity != null && mockFilterEntityBaseEntity.data != null)
                .map(mockFilterEntityBaseEntity -> {
                    if (mockFilterEntityBaseEntity == null) {
                        return null;
                    } else {
                        MockFilterEntity filterEntity = mockFilterEntityBaseEntity.data;
                        if (isHear) {
                            // The entity must be cached before syncDiskToMemory, because
                            // syncSelectPosition looks up positions in it. This runs on the main
                            // thread, so the memory caches are filled where they are read.
                            sConditionEntity = filterEntity;
                        } else {
                            sConditionEntityV2 = filterEntity;
                        }
                        syncDiskToMemory(isHear);
                        return filterEntity;
                    }
                });

        // emits the cached entity first, if any
        Observable<MockFilterEntity> rxObservable = Observable.create(emitter -> {
            if (isHear) {
                if (sConditionEntity != null) {
                    emitter.onNext(sConditionEntity);
                }
            } else {
                if (sConditionEntityV2 != null) {
                    emitter.onNext(sConditionEntityV2);
                }
            }
            // Completes even when nothing was emitted, which lets concat move on to the network
            // source.
            emitter.onComplete();
        });

        // concat subscribes to the network only after the cache source completes, and firstElement
        // stops after one item, so a cached entity means no request is made. If the network emits
        // nothing, xsObserver gets onComplete without onNext.
        Observable.concat(rxObservable, _requestNet).firstElement().toObservable().subscribe(new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable subscription) {
                xsObserver.onSubscribe(subscription);
            }

            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                // Writes the emitted entity into its slot, which repeats the map step's store,
                // then forwards that slot's value.
                if (isHear) {
                    if (mockFilterEntity != null) {
                        sConditionEntity = mockFilterEntity;
                    }
                    xsObserver.onNext(sConditionEntity);
                } else {
                    if (mockFilterEntity != null) {
                        sConditionEntityV2 = mockFilterEntity;
                    }
                    xsObserver.onNext(sConditionEntityV2);
                }
            }


            @Override
            public void onComplete() {
                xsObserver.onComplete();
            }
        });


    }

    public int getSelectCondition() {
        // The TYPE_SELECT_CONDITION entry's selectPosition holds which category is open; this
        // returns 0 when nothing was saved, because getCondition falls back to a fresh (0,0).
        MemoryConditionCache.Condition condition = getCondition(MemoryConditionCache.TYPE_SELECT_CONDITION);
        return condition != null ? condition.selectPosition : 0;
    }


    public void saveSelectCondition(int i) {
        // Records category i as the open one, with scroll position 0.
        saveCondition(MemoryConditionCache.TYPE_SELECT_CONDITION, 0, i);
    }

    public void saveSelectConditionDetail(int detailSelectPositon) {
        // Example: with category 1 open and detail position 2, grade's Condition keeps its
        // scrollPosition and gets selectPosition 2. The looked-up Condition may be a fresh default
        // that is not stored, so saving it back at the end is required.
        int distinctCondition = getSelectCondition();
        MemoryConditionCache.Condition condition = getCondition(distinctCondition);
        if (condition == null) {
            condition = MemoryConditionCache.create(0, 1);
        }
        condition.selectPosition = detailSelectPositon;

        saveCondition(distinctCondition, condition);
    }

    /**
     * Creates and saves a new {@link MemoryConditionCache.Condition} by given parameters
     *
     * @param type     0 region,1 grade,2 category,3 status,4 selected condition
     * @param selected 选中位置
     */
    private void saveCondition(int type, int scrollPosition, int selected) {
        // Builds a new Condition and replaces any stored one for the type, discarding its previous
        // scroll position.
        saveCondition(type, MemoryConditionCache.create(scrollPosition, selected));
    }

    /**
     * Saves the condition by given parameters
     *
     * @param type      0 region,1 grade,2 category,3 status,4 selected condition
     * @param condition Current filter condition parameters
     */
    private void saveCondition(int type, MemoryConditionCache.Condition condition) {
        MemoryConditionCache.getSingleInstance().saveCondition(type, condition);
    }

    /**
     * Returns the current {@link MemoryConditionCache.Condition} by given type
     *
     * @param type 0 region,1 grade,2 category,3 status,4 selected condition
     * @return Filter condition
     */
    public MemoryConditionCache.Condition getCondition(int type) {
        return MemoryConditionCache.getSingleInstance().getCondition(type);
    }


    /**
     * 内存缓存用户当前的选择条件
     */
    public static class MemoryConditionCache {
        /**
         * These values also serve as keys of mParams and as indexes into getFilterTxt's default
         * labels.
         */
        public static final int TYPE_AREA = 0;
        public static final int TYPE_GRADE = 1;
        public static final int TYPE_CATEGORY = 2;
        public static final int TYPE_STATUS = 3;
        /**
         * Private, so it is written only through saveSelectCondition and read through
         * getSelectCondition.
         */
        private static final int TYPE_SELECT_CONDITION = 4;
        static MemoryConditionCache instance;

        static {
            instance = new MemoryConditionCache();
        }

        /**
         * Maps type to Condition; key 4 stores the open category in selectPosition rather than a
         * list position.
         */
        private final SparseArray<Condition> mMap;

        private MemoryConditionCache() {
            mMap = new SparseArray<>();
        }

        public static MemoryConditionCache getSingleInstance() {
            return instance;
        }

        public static Condition create(int scrollPosition, int selected) {
            return new Condition(scrollPosition, selected);
        }

        public void reset() {
            mMap.clear();
        }

        /**
         * Saves the current filter condition by given parameters.
         *
         * @param type      0 region,1 grade,2 category,3 status,4 selected condition
         * @param condition filter condition
         */
        public void saveCondition(int type, Condition condition) {
            mMap.put(type, condition);
        }

        /**
         * Returns the current {@link Condition} by given type.
         *
         * @param type 0 region,1 grade,2 category,3 status,4 selected condition
         * @return filter condition
         */
        Condition getCondition(int type) {
            Condition condition = mMap.get(type);
            // A missing type yields a new Condition(0,0) that is not stored, so changes made to it
            // are lost unless passed to saveCondition.
            return condition == null ? create(0, 0) : condition;
        }

        /**
         * Fields are public and mutable, and getCondition returns the stored object when one
         * exists, so changing it alters the cache directly.
         */
        public static class Condition {
            /** the scroll position of the list */
            public int scrollPosition;
            /** the selection position */
            public int selectPosition;

            /**
             * Instantiates the {@link Condition} class
             *
             * @param scrollPosition 当前条件列表位置
             * @param selectPosition 当前条件详情列表位置
             */
            Condition(int scrollPosition, int selectPosition) {
                this.scrollPosition = scrollPosition;
                this.selectPosition = selectPosition;
            }
        }
    }
}
