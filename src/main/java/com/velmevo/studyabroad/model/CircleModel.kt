package com.velmevo.studyabroad.model

/**
 * Plain holder for a circle's fields. Ids default to 0 and the names to null until assigned.
 */
class CircleModel {

    // id
    var id: Int = 0

    // 圈子中文名
    var name_ch: String? = null

    // 圈子英文名
    var name_en: String? = null

    // 圈子英文缩写
    var name_en_short: String? = null

    // 圈子描述
    var desc: String? = null

    // 圈子城市ID
    var city_id: Int = 0

    // 圈子国家ID
    var country_id: Int = 0

    // 圈子州/省ID
    var state_id: Int = 0

    // 圈子顺序
    var order: Int = 0

}
