package com.talbefen.lessononline.core.mine;

import com.talbefen.lessononline.R;

/**
 * 地址选择用到的城市、区县数组资源（res/values/province_name.xml），下标与 R.array.province_item 的省份顺序一致：
 * 北京、天津、河北、山西、内蒙古、辽宁、吉林、黑龙江、上海、江苏、浙江、安徽、福建、江西、山东、河南、湖北、湖南、广东、广西、海南、重庆、四川、贵州、云南、西藏、陕西、甘肃、青海、宁夏、新疆、台湾、香港、澳门。
 */
public class ProvinceName {

    /** 每个省份的城市数组 */
    public static final int[] city = {
            R.array.city_110000,
            R.array.city_120000,
            R.array.city_130000,
            R.array.city_140000,
            R.array.city_150000,
            R.array.city_210000,
            R.array.city_220000,
            R.array.city_230000,
            R.array.city_310000,
            R.array.city_320000,
            R.array.city_330000,
            R.array.city_340000,
            R.array.city_350000,
            R.array.city_360000,
            R.array.city_370000,
            R.array.city_410000,
            R.array.city_420000,
            R.array.city_430000,
            R.array.city_440000,
            R.array.city_450000,
            R.array.city_460000,
            R.array.city_500000,
            R.array.city_510000,
            R.array.city_520000,
            R.array.city_530000,
            R.array.city_540000,
            R.array.city_610000,
            R.array.city_620000,
            R.array.city_630000,
            R.array.city_640000,
            R.array.city_650000,
            R.array.city_710000,
            R.array.city_810000,
            R.array.city_820000
    };

    /** 每个省份中每个城市的区县数组 */
    public static final int[][] ALL_CITY_INFO = {
            // 北京
            {R.array.area_110100},
            // 天津
            {R.array.area_120100},
            // 河北
            {R.array.area_130100, R.array.area_130200, R.array.area_130300, R.array.area_130400, R.array.area_130500,
             R.array.area_130600, R.array.area_130700, R.array.area_130800, R.array.area_130900, R.array.area_131000,
             R.array.area_131100},
            // 山西
            {R.array.area_140100, R.array.area_140200, R.array.area_140300, R.array.area_140400, R.array.area_140500,
             R.array.area_140600, R.array.area_140700, R.array.area_140800, R.array.area_140900, R.array.area_141000,
             R.array.area_141100},
            // 内蒙古
            {R.array.area_150100, R.array.area_150200, R.array.area_150300, R.array.area_150400, R.array.area_150500,
             R.array.area_150600, R.array.area_150700, R.array.area_150800, R.array.area_150900, R.array.area_152200,
             R.array.area_152500, R.array.area_152900},
            // 辽宁
            {R.array.area_210100, R.array.area_210200, R.array.area_210300, R.array.area_210400, R.array.area_210500,
             R.array.area_210600, R.array.area_210700, R.array.area_210800, R.array.area_210900, R.array.area_211000,
             R.array.area_211100, R.array.area_211200, R.array.area_211300, R.array.area_211400},
            // 吉林
            {R.array.area_220100, R.array.area_220200, R.array.area_220300, R.array.area_220400, R.array.area_220500,
             R.array.area_220600, R.array.area_220700, R.array.area_220800, R.array.area_222400},
            // 黑龙江
            {R.array.area_230100, R.array.area_230200, R.array.area_230300, R.array.area_230400, R.array.area_230500,
             R.array.area_230600, R.array.area_230700, R.array.area_230800, R.array.area_230900, R.array.area_231000,
             R.array.area_231100, R.array.area_231200, R.array.area_232700},
            // 上海
            {R.array.area_310100},
            // 江苏
            {R.array.area_320100, R.array.area_320200, R.array.area_320300, R.array.area_320400, R.array.area_320500,
             R.array.area_320600, R.array.area_320700, R.array.area_320800, R.array.area_320900, R.array.area_321000,
             R.array.area_321100, R.array.area_321200, R.array.area_321300},
            // 浙江
            {R.array.area_330100, R.array.area_330200, R.array.area_330300, R.array.area_330400, R.array.area_330500,
             R.array.area_330600, R.array.area_330700, R.array.area_330800, R.array.area_330900, R.array.area_331000,
             R.array.area_331100},
            // 安徽
            {R.array.area_340100, R.array.area_340200, R.array.area_340300, R.array.area_340400, R.array.area_340500,
             R.array.area_340600, R.array.area_340700, R.array.area_340800, R.array.area_341000, R.array.area_341100,
             R.array.area_341200, R.array.area_341300, R.array.area_341500, R.array.area_341600, R.array.area_341700,
             R.array.area_341800},
            // 福建
            {R.array.area_350100, R.array.area_350200, R.array.area_350300, R.array.area_350400, R.array.area_350500,
             R.array.area_350600, R.array.area_350700, R.array.area_350800, R.array.area_350900},
            // 江西
            {R.array.area_360100, R.array.area_360200, R.array.area_360300, R.array.area_360400, R.array.area_360500,
             R.array.area_360600, R.array.area_360700, R.array.area_360800, R.array.area_360900, R.array.area_361000,
             R.array.area_361100},
            // 山东
            {R.array.area_370100, R.array.area_370200, R.array.area_370300, R.array.area_370400, R.array.area_370500,
             R.array.area_370600, R.array.area_370700, R.array.area_370800, R.array.area_370900, R.array.area_371000,
             R.array.area_371100, R.array.area_371300, R.array.area_371400, R.array.area_371500, R.array.area_371600,
             R.array.area_371700},
            // 河南
            {R.array.area_410100, R.array.area_410200, R.array.area_410300, R.array.area_410400, R.array.area_410500,
             R.array.area_410600, R.array.area_410700, R.array.area_410800, R.array.area_410900, R.array.area_411000,
             R.array.area_411100, R.array.area_411200, R.array.area_411300, R.array.area_411400, R.array.area_411500,
             R.array.area_411600, R.array.area_411700, R.array.area_419001},
            // 湖北
            {R.array.area_420100, R.array.area_420200, R.array.area_420300, R.array.area_420500, R.array.area_420600,
             R.array.area_420700, R.array.area_420800, R.array.area_420900, R.array.area_421000, R.array.area_421100,
             R.array.area_421200, R.array.area_421300, R.array.area_422800, R.array.area_429004, R.array.area_429005,
             R.array.area_429006, R.array.area_429021},
            // 湖南
            {R.array.area_430100, R.array.area_430200, R.array.area_430300, R.array.area_430400, R.array.area_430500,
             R.array.area_430600, R.array.area_430700, R.array.area_430800, R.array.area_430900, R.array.area_431000,
             R.array.area_431100, R.array.area_431200, R.array.area_431300, R.array.area_433100},
            // 广东
            {R.array.area_440100, R.array.area_440200, R.array.area_440300, R.array.area_440400, R.array.area_440500,
             R.array.area_440600, R.array.area_440700, R.array.area_440800, R.array.area_440900, R.array.area_441200,
             R.array.area_441300, R.array.area_441400, R.array.area_441500, R.array.area_441600, R.array.area_441700,
             R.array.area_441800, R.array.area_441900, R.array.area_442000, R.array.area_445100, R.array.area_445200,
             R.array.area_445300},
            // 广西
            {R.array.area_450100, R.array.area_450200, R.array.area_450300, R.array.area_450400, R.array.area_450500,
             R.array.area_450600, R.array.area_450700, R.array.area_450800, R.array.area_450900, R.array.area_451000,
             R.array.area_451100, R.array.area_451200, R.array.area_451300, R.array.area_451400},
            // 海南
            {R.array.area_460100, R.array.area_460200, R.array.area_460300, R.array.area_460400, R.array.area_469001,
             R.array.area_469002, R.array.area_469005, R.array.area_469006, R.array.area_469007, R.array.area_469021,
             R.array.area_469022, R.array.area_469023, R.array.area_469024, R.array.area_469025, R.array.area_469026,
             R.array.area_469027, R.array.area_469028, R.array.area_469029, R.array.area_469030},
            // 重庆
            {R.array.area_500100},
            // 四川
            {R.array.area_510100, R.array.area_510300, R.array.area_510400, R.array.area_510500, R.array.area_510600,
             R.array.area_510700, R.array.area_510800, R.array.area_510900, R.array.area_511000, R.array.area_511100,
             R.array.area_511300, R.array.area_511400, R.array.area_511500, R.array.area_511600, R.array.area_511700,
             R.array.area_511800, R.array.area_511900, R.array.area_512000, R.array.area_513200, R.array.area_513300,
             R.array.area_513400},
            // 贵州
            {R.array.area_520100, R.array.area_520200, R.array.area_520300, R.array.area_520400, R.array.area_520500,
             R.array.area_520600, R.array.area_522300, R.array.area_522600, R.array.area_522700},
            // 云南
            {R.array.area_530100, R.array.area_530300, R.array.area_530400, R.array.area_530500, R.array.area_530600,
             R.array.area_530700, R.array.area_530800, R.array.area_530900, R.array.area_532300, R.array.area_532500,
             R.array.area_532600, R.array.area_532800, R.array.area_532900, R.array.area_533100, R.array.area_533300,
             R.array.area_533400},
            // 西藏
            {R.array.area_540100, R.array.area_540200, R.array.area_540300, R.array.area_540400, R.array.area_540500,
             R.array.area_540600, R.array.area_542500},
            // 陕西
            {R.array.area_610100, R.array.area_610200, R.array.area_610300, R.array.area_610400, R.array.area_610500,
             R.array.area_610600, R.array.area_610700, R.array.area_610800, R.array.area_610900, R.array.area_611000},
            // 甘肃
            {R.array.area_620100, R.array.area_620200, R.array.area_620300, R.array.area_620400, R.array.area_620500,
             R.array.area_620600, R.array.area_620700, R.array.area_620800, R.array.area_620900, R.array.area_621000,
             R.array.area_621100, R.array.area_621200, R.array.area_622900, R.array.area_623000},
            // 青海
            {R.array.area_630100, R.array.area_630200, R.array.area_632200, R.array.area_632300, R.array.area_632500,
             R.array.area_632600, R.array.area_632700, R.array.area_632800},
            // 宁夏
            {R.array.area_640100, R.array.area_640200, R.array.area_640300, R.array.area_640400, R.array.area_640500},
            // 新疆
            {R.array.area_650100, R.array.area_650200, R.array.area_650400, R.array.area_650500, R.array.area_652300,
             R.array.area_652700, R.array.area_652800, R.array.area_652900, R.array.area_653000, R.array.area_653100,
             R.array.area_653200, R.array.area_654000, R.array.area_654200, R.array.area_654300, R.array.area_659001,
             R.array.area_659002, R.array.area_659003, R.array.area_659004, R.array.area_659006},
            // 台湾
            {R.array.area_710100, R.array.area_710200, R.array.area_710300, R.array.area_710400, R.array.area_710500,
             R.array.area_710600, R.array.area_710700},
            // 香港
            {R.array.area_810100},
            // 澳门
            {R.array.area_820100}
    };

}
