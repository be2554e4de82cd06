package com.melnolia.wanwanyou.model;

/**
 * 所有model的基类
 */
public class BaseModel {

}
