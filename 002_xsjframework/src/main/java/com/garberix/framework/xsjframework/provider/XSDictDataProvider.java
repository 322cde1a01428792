package com.garberix.framework.xsjframework.provider;

/**
 * 数据字典描述信息获取接口
 */
public interface XSDictDataProvider {

    /**
     * 通过字典值获取字典描述信息
     * @param dictType
     *      字典类型
     * @param dictCode
     *      字典值
     * @return
     *      字典描述信息
     */
    String getDesc(String dictType, String dictCode);

}
