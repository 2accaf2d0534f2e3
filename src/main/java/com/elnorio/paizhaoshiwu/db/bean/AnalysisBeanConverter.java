/*
 * Turns an AnalysisBean into JSON text for the ANALYSIS_BEAN column and back again, using Gson
 * reflection on the bean's fields. A new Gson instance is created on every call.
 */
package com.elnorio.paizhaoshiwu.db.bean;

import com.elnorio.paizhaoshiwu.entity.bean.AnalysisBean;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class AnalysisBeanConverter implements PropertyConverter<AnalysisBean, String> {

    @Override
    public AnalysisBean convertToEntityProperty(String databaseValue) {
        //数据库字符串到实体类转换
        return new Gson().fromJson(databaseValue, AnalysisBean.class);
    }

    @Override
    public String convertToDatabaseValue(AnalysisBean entityProperty) {
        //实体类到数据库字符串的转换
        return new Gson().toJson(entityProperty);
    }
}
