package com.braredex.ucrm.bean.results;

import com.braredex.ucrm.bean.BaseData;

public class UpdateInfoResult extends BaseData {

    /**
     * data : {"is_update":1}
     * error_code : 200
     * message : 查询成功
     */

    public DataEntity data;

    /**
     * is_update defaults to 0, so an absent value reads as no update needed.
     */
    public class DataEntity {
        /**
         * is_update : 1  0 不需要更新 1 需要更新
         */

        public int is_update;
    }
}
