/*
 * Adds to BaseData a list of entries, each with a nickname, id and avatar; DataEntity is a
 * non-static inner class.
 */
package com.braredex.ucrm.bean.results;

import com.braredex.ucrm.bean.BaseData;

import java.util.List;

public class ImUserInforResult extends BaseData{

    public List<DataEntity> data;

    public class DataEntity {
        public String nickname;
        public String id;
        public String avatar;
    }
}
