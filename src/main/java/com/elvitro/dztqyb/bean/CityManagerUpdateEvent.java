package com.elvitro.dztqyb.bean;

/**
 * 城市天气已更新（EventBus）
 */
public class CityManagerUpdateEvent {
}
