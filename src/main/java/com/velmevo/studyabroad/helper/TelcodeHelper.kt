/*
 * Keeps a list of telephone dialing codes in the app's preference storage and reads it back. A
 * caller passes TelcodeModel objects to saveTelcodes, which turns them into JSON text with
 * JsonUtils and writes that text to SPUtil under the key "telcode". loadTelcodes reads the same
 * key and parses the text back into a list. If nothing has been saved, loadTelcodes parses a
 * built-in JSON list of 192 entries instead. That preference entry is the only state the two
 * functions share, so a save must come first for loadTelcodes to return anything other than the
 * built-in list.
 */
package com.velmevo.studyabroad.helper

import com.velmevo.studyabroad.model.TelcodeModel
import com.velmevo.studyabroad.utils.JsonUtils
import com.velmevo.studyabroad.utils.SPUtil

/**
 * The class has no instance state and no instance members. All of its behavior is in the companion
 * object, so callers use the class name directly and never need to construct it.
 */
class TelcodeHelper {

    /**
     * Both functions are companion members, so calls such as TelcodeHelper.loadTelcodes() need no
     * instance. They talk to each other only through the "telcode" preference entry, not through
     * any field. The key string is written out separately in each function, so if it changes in
     * one place it must change in the other. Otherwise loads will no longer see saved data and
     * will silently return the built-in list.
     */
    companion object {

        /**
         * Replaces whatever text is stored under "telcode" with the JSON form of codes, so the
         * last call wins and nothing is merged with earlier saves. The text is produced by
         * JsonUtils.toJson3 and read back in loadTelcodes by JsonUtils.fromJsonList. Those two
         * calls must stay compatible, or saved data will not parse on load. Any non-empty stored
         * string skips the built-in fallback in loadTelcodes, whatever that string contains.
         */
        fun saveTelcodes(codes: List<TelcodeModel>) {
            // The key "telcode" must match the key that loadTelcodes reads. Whatever string
            // toJson3 returns is stored as it is, with no check here that it is valid JSON or that
            // the list has any entries.
            SPUtil.putString("telcode", JsonUtils.toJson3(codes))
        }

        /**
         * Returns the parsed code list, taken from saved preferences when available and from the
         * built-in literal otherwise. The declared return type is a nullable ArrayList, so callers
         * must handle a null result from the parse step. The fallback text is never written back
         * to preferences. Each call made before any save parses the full 192-entry literal again,
         * and later calls keep doing so until saveTelcodes stores something.
         */
        fun loadTelcodes(): ArrayList<TelcodeModel>? {
            // This is a var because it is reassigned below when nothing usable is stored. Both the
            // null case and the empty-string case lead to the built-in list.
            var source = SPUtil.getString("telcode")
            // Nothing cached yet: fall back to the bundled list
            if (source.isNullOrEmpty()) {
                // The built-in list holds entries with ids 1 through 192. Each entry has name_ch,
                // name_en, tel_code as a digit string without a plus sign, is_default, order and
                // country_id. Only id 37 has is_default true. Every entry has order 100 and
                // country_id null, so order does not rank these entries against each other.
                // tel_code is not unique: "1" appears for ids 32 and 183, and "1758", "1784" and
                // "1809" each appear twice. Code that looks entries up by tel_code must expect
                // more than one match. Some codes are four digits, for example "1264" for id 6.
                source = "[{\n" +
                        "        \"id\": 1,\n" +
                        "        \"name_ch\": \"安哥拉\",\n" +
                        "        \"name_en\": \"Angola\",\n" +
                        "        \"tel_code\": \"244\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 2,\n" +
                        "        \"name_ch\": \"阿富汗\",\n" +
                        "        \"name_en\": \"Afghanistan\",\n" +
                        "        \"tel_code\": \"93\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 3,\n" +
                        "        \"name_ch\": \"阿尔巴尼亚\",\n" +
                        "        \"name_en\": \"Albania\",\n" +
                        "        \"tel_code\": \"355\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 4,\n" +
                        "        \"name_ch\": \"阿尔及利亚\",\n" +
                        "        \"name_en\": \"Algeria\",\n" +
                        "        \"tel_code\": \"213\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 5,\n" +
                        "        \"name_ch\": \"安道尔共和国\",\n" +
                        "        \"name_en\": \"Andorra\",\n" +
                        "        \"tel_code\": \"376\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 6,\n" +
                        "        \"name_ch\": \"安圭拉岛\",\n" +
                        "        \"name_en\": \"Anguilla\",\n" +
                        "        \"tel_code\": \"1264\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 7,\n" +
                        "        \"name_ch\": \"安提瓜和巴布达\",\n" +
                        "        \"name_en\": \"Antigua and Barbuda\",\n" +
                        "        \"tel_code\": \"1268\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 8,\n" +
                        "        \"name_ch\": \"阿根廷\",\n" +
                        "        \"name_en\": \"Argentina\",\n" +
                        "        \"tel_code\": \"54\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 9,\n" +
                        "        \"name_ch\": \"亚美尼亚\",\n" +
                        "        \"name_en\": \"Armenia\",\n" +
                        "        \"tel_code\": \"374\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 10,\n" +
                        "        \"name_ch\": \"阿森松\",\n" +
                        "        \"name_en\": \"Ascension\",\n" +
                        "        \"tel_code\": \"247\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 11,\n" +
                        "        \"name_ch\": \"澳大利亚\",\n" +
                        "        \"name_en\": \"Australia\",\n" +
                        "        \"tel_code\": \"61\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 12,\n" +
                        "        \"name_ch\": \"奥地利\",\n" +
                        "        \"name_en\": \"Austria\",\n" +
                        "        \"tel_code\": \"43\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 13,\n" +
                        "        \"name_ch\": \"阿塞拜疆\",\n" +
                        "        \"name_en\": \"Azerbaijan\",\n" +
                        "        \"tel_code\": \"994\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 14,\n" +
                        "        \"name_ch\": \"巴哈马\",\n" +
                        "        \"name_en\": \"Bahamas\",\n" +
                        "        \"tel_code\": \"1242\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 15,\n" +
                        "        \"name_ch\": \"巴林\",\n" +
                        "        \"name_en\": \"Bahrain\",\n" +
                        "        \"tel_code\": \"973\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 16,\n" +
                        "        \"name_ch\": \"孟加拉国\",\n" +
                        "        \"name_en\": \"Bangladesh\",\n" +
                        "        \"tel_code\": \"880\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 17,\n" +
                        "        \"name_ch\": \"巴巴多斯\",\n" +
                        "        \"name_en\": \"Barbados\",\n" +
                        "        \"tel_code\": \"1246\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 18,\n" +
                        "        \"name_ch\": \"白俄罗斯\",\n" +
                        "        \"name_en\": \"Belarus\",\n" +
                        "        \"tel_code\": \"375\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 19,\n" +
                        "        \"name_ch\": \"比利时\",\n" +
                        "        \"name_en\": \"Belgium\",\n" +
                        "        \"tel_code\": \"32\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 20,\n" +
                        "        \"name_ch\": \"伯利兹\",\n" +
                        "        \"name_en\": \"Belize\",\n" +
                        "        \"tel_code\": \"501\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 21,\n" +
                        "        \"name_ch\": \"贝宁\",\n" +
                        "        \"name_en\": \"Benin\",\n" +
                        "        \"tel_code\": \"229\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 22,\n" +
                        "        \"name_ch\": \"百慕大群岛\",\n" +
                        "        \"name_en\": \"Bermuda Is.\",\n" +
                        "        \"tel_code\": \"1441\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 23,\n" +
                        "        \"name_ch\": \"玻利维亚\",\n" +
                        "        \"name_en\": \"Bolivia\",\n" +
                        "        \"tel_code\": \"591\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 24,\n" +
                        "        \"name_ch\": \"博茨瓦纳\",\n" +
                        "        \"name_en\": \"Botswana\",\n" +
                        "        \"tel_code\": \"267\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 25,\n" +
                        "        \"name_ch\": \"巴西\",\n" +
                        "        \"name_en\": \"Brazil\",\n" +
                        "        \"tel_code\": \"55\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 26,\n" +
                        "        \"name_ch\": \"文莱\",\n" +
                        "        \"name_en\": \"Brunei\",\n" +
                        "        \"tel_code\": \"673\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 27,\n" +
                        "        \"name_ch\": \"保加利亚\",\n" +
                        "        \"name_en\": \"Bulgaria\",\n" +
                        "        \"tel_code\": \"359\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 28,\n" +
                        "        \"name_ch\": \"布基纳法索\",\n" +
                        "        \"name_en\": \"Burkina-faso\",\n" +
                        "        \"tel_code\": \"226\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 29,\n" +
                        "        \"name_ch\": \"缅甸\",\n" +
                        "        \"name_en\": \"Burma\",\n" +
                        "        \"tel_code\": \"95\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 30,\n" +
                        "        \"name_ch\": \"布隆迪\",\n" +
                        "        \"name_en\": \"Burundi\",\n" +
                        "        \"tel_code\": \"257\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 31,\n" +
                        "        \"name_ch\": \"喀麦隆\",\n" +
                        "        \"name_en\": \"Cameroon\",\n" +
                        "        \"tel_code\": \"237\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 32,\n" +
                        "        \"name_ch\": \"加拿大\",\n" +
                        "        \"name_en\": \"Canada\",\n" +
                        "        \"tel_code\": \"1\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 33,\n" +
                        "        \"name_ch\": \"开曼群岛\",\n" +
                        "        \"name_en\": \"Cayman Is.\",\n" +
                        "        \"tel_code\": \"1345\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 34,\n" +
                        "        \"name_ch\": \"中非共和国\",\n" +
                        "        \"name_en\": \"Central African Republic\",\n" +
                        "        \"tel_code\": \"236\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 35,\n" +
                        "        \"name_ch\": \"乍得\",\n" +
                        "        \"name_en\": \"Chad\",\n" +
                        "        \"tel_code\": \"235\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 36,\n" +
                        "        \"name_ch\": \"智利\",\n" +
                        "        \"name_en\": \"Chile\",\n" +
                        "        \"tel_code\": \"56\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 37,\n" +
                        "        \"name_ch\": \"中国\",\n" +
                        "        \"name_en\": \"China\",\n" +
                        "        \"tel_code\": \"86\",\n" +
                        "        \"is_default\": true,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 38,\n" +
                        "        \"name_ch\": \"哥伦比亚\",\n" +
                        "        \"name_en\": \"Colombia\",\n" +
                        "        \"tel_code\": \"57\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 39,\n" +
                        "        \"name_ch\": \"刚果\",\n" +
                        "        \"name_en\": \"Congo\",\n" +
                        "        \"tel_code\": \"242\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 40,\n" +
                        "        \"name_ch\": \"库克群岛\",\n" +
                        "        \"name_en\": \"Cook Is.\",\n" +
                        "        \"tel_code\": \"682\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 41,\n" +
                        "        \"name_ch\": \"哥斯达黎加\",\n" +
                        "        \"name_en\": \"Costa Rica\",\n" +
                        "        \"tel_code\": \"506\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 42,\n" +
                        "        \"name_ch\": \"古巴\",\n" +
                        "        \"name_en\": \"Cuba\",\n" +
                        "        \"tel_code\": \"53\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 43,\n" +
                        "        \"name_ch\": \"塞浦路斯\",\n" +
                        "        \"name_en\": \"Cyprus\",\n" +
                        "        \"tel_code\": \"357\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 44,\n" +
                        "        \"name_ch\": \"捷克\",\n" +
                        "        \"name_en\": \"Czech Republic\",\n" +
                        "        \"tel_code\": \"420\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 45,\n" +
                        "        \"name_ch\": \"丹麦\",\n" +
                        "        \"name_en\": \"Denmark\",\n" +
                        "        \"tel_code\": \"45\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 46,\n" +
                        "        \"name_ch\": \"吉布提\",\n" +
                        "        \"name_en\": \"Djibouti\",\n" +
                        "        \"tel_code\": \"253\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 47,\n" +
                        "        \"name_ch\": \"多米尼加共和国\",\n" +
                        "        \"name_en\": \"Dominica Rep.\",\n" +
                        "        \"tel_code\": \"1890\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 48,\n" +
                        "        \"name_ch\": \"厄瓜多尔\",\n" +
                        "        \"name_en\": \"Ecuador\",\n" +
                        "        \"tel_code\": \"593\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 49,\n" +
                        "        \"name_ch\": \"埃及\",\n" +
                        "        \"name_en\": \"Egypt\",\n" +
                        "        \"tel_code\": \"20\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 50,\n" +
                        "        \"name_ch\": \"萨尔瓦多\",\n" +
                        "        \"name_en\": \"EI Salvador\",\n" +
                        "        \"tel_code\": \"503\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 51,\n" +
                        "        \"name_ch\": \"爱沙尼亚\",\n" +
                        "        \"name_en\": \"Estonia\",\n" +
                        "        \"tel_code\": \"372\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 52,\n" +
                        "        \"name_ch\": \"埃塞俄比亚\",\n" +
                        "        \"name_en\": \"Ethiopia\",\n" +
                        "        \"tel_code\": \"251\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 53,\n" +
                        "        \"name_ch\": \"斐济\",\n" +
                        "        \"name_en\": \"Fiji\",\n" +
                        "        \"tel_code\": \"679\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 54,\n" +
                        "        \"name_ch\": \"芬兰\",\n" +
                        "        \"name_en\": \"Finland\",\n" +
                        "        \"tel_code\": \"358\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 55,\n" +
                        "        \"name_ch\": \"法国\",\n" +
                        "        \"name_en\": \"France\",\n" +
                        "        \"tel_code\": \"33\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 56,\n" +
                        "        \"name_ch\": \"法属圭亚那\",\n" +
                        "        \"name_en\": \"French Guiana\",\n" +
                        "        \"tel_code\": \"594\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 57,\n" +
                        "        \"name_ch\": \"加蓬\",\n" +
                        "        \"name_en\": \"Gabon\",\n" +
                        "        \"tel_code\": \"241\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 58,\n" +
                        "        \"name_ch\": \"冈比亚\",\n" +
                        "        \"name_en\": \"Gambia\",\n" +
                        "        \"tel_code\": \"220\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 59,\n" +
                        "        \"name_ch\": \"格鲁吉亚\",\n" +
                        "        \"name_en\": \"Georgia\",\n" +
                        "        \"tel_code\": \"995\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 60,\n" +
                        "        \"name_ch\": \"德国\",\n" +
                        "        \"name_en\": \"Germany\",\n" +
                        "        \"tel_code\": \"49\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 61,\n" +
                        "        \"name_ch\": \"加纳\",\n" +
                        "        \"name_en\": \"Ghana\",\n" +
                        "        \"tel_code\": \"233\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 62,\n" +
                        "        \"name_ch\": \"直布罗陀\",\n" +
                        "        \"name_en\": \"Gibraltar\",\n" +
                        "        \"tel_code\": \"350\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 63,\n" +
                        "        \"name_ch\": \"希腊\",\n" +
                        "        \"name_en\": \"Greece\",\n" +
                        "        \"tel_code\": \"30\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 64,\n" +
                        "        \"name_ch\": \"格林纳达\",\n" +
                        "        \"name_en\": \"Grenada\",\n" +
                        "        \"tel_code\": \"1809\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 65,\n" +
                        "        \"name_ch\": \"关岛\",\n" +
                        "        \"name_en\": \"Guam\",\n" +
                        "        \"tel_code\": \"1671\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 66,\n" +
                        "        \"name_ch\": \"危地马拉\",\n" +
                        "        \"name_en\": \"Guatemala\",\n" +
                        "        \"tel_code\": \"502\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 67,\n" +
                        "        \"name_ch\": \"几内亚\",\n" +
                        "        \"name_en\": \"Guinea\",\n" +
                        "        \"tel_code\": \"224\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 68,\n" +
                        "        \"name_ch\": \"圭亚那\",\n" +
                        "        \"name_en\": \"Guyana\",\n" +
                        "        \"tel_code\": \"592\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 69,\n" +
                        "        \"name_ch\": \"海地\",\n" +
                        "        \"name_en\": \"Haiti\",\n" +
                        "        \"tel_code\": \"509\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 70,\n" +
                        "        \"name_ch\": \"洪都拉斯\",\n" +
                        "        \"name_en\": \"Honduras\",\n" +
                        "        \"tel_code\": \"504\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 71,\n" +
                        "        \"name_ch\": \"香港\",\n" +
                        "        \"name_en\": \"Hongkong\",\n" +
                        "        \"tel_code\": \"852\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 72,\n" +
                        "        \"name_ch\": \"匈牙利\",\n" +
                        "        \"name_en\": \"Hungary\",\n" +
                        "        \"tel_code\": \"36\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 73,\n" +
                        "        \"name_ch\": \"冰岛\",\n" +
                        "        \"name_en\": \"Iceland\",\n" +
                        "        \"tel_code\": \"354\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 74,\n" +
                        "        \"name_ch\": \"印度\",\n" +
                        "        \"name_en\": \"India\",\n" +
                        "        \"tel_code\": \"91\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 75,\n" +
                        "        \"name_ch\": \"印度尼西亚\",\n" +
                        "        \"name_en\": \"Indonesia\",\n" +
                        "        \"tel_code\": \"62\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 76,\n" +
                        "        \"name_ch\": \"伊朗\",\n" +
                        "        \"name_en\": \"Iran\",\n" +
                        "        \"tel_code\": \"98\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 77,\n" +
                        "        \"name_ch\": \"伊拉克\",\n" +
                        "        \"name_en\": \"Iraq\",\n" +
                        "        \"tel_code\": \"964\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 78,\n" +
                        "        \"name_ch\": \"爱尔兰\",\n" +
                        "        \"name_en\": \"Ireland\",\n" +
                        "        \"tel_code\": \"353\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 79,\n" +
                        "        \"name_ch\": \"以色列\",\n" +
                        "        \"name_en\": \"Israel\",\n" +
                        "        \"tel_code\": \"972\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 80,\n" +
                        "        \"name_ch\": \"意大利\",\n" +
                        "        \"name_en\": \"Italy\",\n" +
                        "        \"tel_code\": \"39\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 81,\n" +
                        "        \"name_ch\": \"科特迪瓦\",\n" +
                        "        \"name_en\": \"Ivory Coast\",\n" +
                        "        \"tel_code\": \"225\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 82,\n" +
                        "        \"name_ch\": \"牙买加\",\n" +
                        "        \"name_en\": \"Jamaica\",\n" +
                        "        \"tel_code\": \"1876\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 83,\n" +
                        "        \"name_ch\": \"日本\",\n" +
                        "        \"name_en\": \"Japan\",\n" +
                        "        \"tel_code\": \"81\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 84,\n" +
                        "        \"name_ch\": \"约旦\",\n" +
                        "        \"name_en\": \"Jordan\",\n" +
                        "        \"tel_code\": \"962\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 85,\n" +
                        "        \"name_ch\": \"柬埔寨\",\n" +
                        "        \"name_en\": \"Kampuchea (Cambodia )\",\n" +
                        "        \"tel_code\": \"855\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 86,\n" +
                        "        \"name_ch\": \"哈萨克斯坦\",\n" +
                        "        \"name_en\": \"Kazakstan\",\n" +
                        "        \"tel_code\": \"327\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 87,\n" +
                        "        \"name_ch\": \"肯尼亚\",\n" +
                        "        \"name_en\": \"Kenya\",\n" +
                        "        \"tel_code\": \"254\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 88,\n" +
                        "        \"name_ch\": \"韩国\",\n" +
                        "        \"name_en\": \"Korea\",\n" +
                        "        \"tel_code\": \"82\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 89,\n" +
                        "        \"name_ch\": \"科威特\",\n" +
                        "        \"name_en\": \"Kuwait\",\n" +
                        "        \"tel_code\": \"965\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 90,\n" +
                        "        \"name_ch\": \"吉尔吉斯坦\",\n" +
                        "        \"name_en\": \"Kyrgyzstan\",\n" +
                        "        \"tel_code\": \"331\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 91,\n" +
                        "        \"name_ch\": \"老挝\",\n" +
                        "        \"name_en\": \"Laos\",\n" +
                        "        \"tel_code\": \"856\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 92,\n" +
                        "        \"name_ch\": \"拉脱维亚\",\n" +
                        "        \"name_en\": \"Latvia\",\n" +
                        "        \"tel_code\": \"371\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 93,\n" +
                        "        \"name_ch\": \"黎巴嫩\",\n" +
                        "        \"name_en\": \"Lebanon\",\n" +
                        "        \"tel_code\": \"961\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 94,\n" +
                        "        \"name_ch\": \"莱索托\",\n" +
                        "        \"name_en\": \"Lesotho\",\n" +
                        "        \"tel_code\": \"266\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 95,\n" +
                        "        \"name_ch\": \"利比里亚\",\n" +
                        "        \"name_en\": \"Liberia\",\n" +
                        "        \"tel_code\": \"231\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 96,\n" +
                        "        \"name_ch\": \"利比亚\",\n" +
                        "        \"name_en\": \"Libya\",\n" +
                        "        \"tel_code\": \"218\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 97,\n" +
                        "        \"name_ch\": \"列支敦士登\",\n" +
                        "        \"name_en\": \"Liechtenstein\",\n" +
                        "        \"tel_code\": \"423\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 98,\n" +
                        "        \"name_ch\": \"立陶宛\",\n" +
                        "        \"name_en\": \"Lithuania\",\n" +
                        "        \"tel_code\": \"370\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 99,\n" +
                        "        \"name_ch\": \"卢森堡\",\n" +
                        "        \"name_en\": \"Luxembourg\",\n" +
                        "        \"tel_code\": \"352\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 100,\n" +
                        "        \"name_ch\": \"澳门\",\n" +
                        "        \"name_en\": \"Macao\",\n" +
                        "        \"tel_code\": \"853\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 101,\n" +
                        "        \"name_ch\": \"马达加斯加\",\n" +
                        "        \"name_en\": \"Madagascar\",\n" +
                        "        \"tel_code\": \"261\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 102,\n" +
                        "        \"name_ch\": \"马拉维\",\n" +
                        "        \"name_en\": \"Malawi\",\n" +
                        "        \"tel_code\": \"265\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 103,\n" +
                        "        \"name_ch\": \"马来西亚\",\n" +
                        "        \"name_en\": \"Malaysia\",\n" +
                        "        \"tel_code\": \"60\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 104,\n" +
                        "        \"name_ch\": \"马尔代夫\",\n" +
                        "        \"name_en\": \"Maldives\",\n" +
                        "        \"tel_code\": \"960\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 105,\n" +
                        "        \"name_ch\": \"马里\",\n" +
                        "        \"name_en\": \"Mali\",\n" +
                        "        \"tel_code\": \"223\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 106,\n" +
                        "        \"name_ch\": \"马耳他\",\n" +
                        "        \"name_en\": \"Malta\",\n" +
                        "        \"tel_code\": \"356\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 107,\n" +
                        "        \"name_ch\": \"马里亚那群岛\",\n" +
                        "        \"name_en\": \"Mariana Is\",\n" +
                        "        \"tel_code\": \"1670\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 108,\n" +
                        "        \"name_ch\": \"马提尼克\",\n" +
                        "        \"name_en\": \"Martinique\",\n" +
                        "        \"tel_code\": \"596\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 109,\n" +
                        "        \"name_ch\": \"毛里求斯\",\n" +
                        "        \"name_en\": \"Mauritius\",\n" +
                        "        \"tel_code\": \"230\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 110,\n" +
                        "        \"name_ch\": \"墨西哥\",\n" +
                        "        \"name_en\": \"Mexico\",\n" +
                        "        \"tel_code\": \"52\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 111,\n" +
                        "        \"name_ch\": \"摩尔多瓦\",\n" +
                        "        \"name_en\": \"Moldova, Republic of\",\n" +
                        "        \"tel_code\": \"373\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 112,\n" +
                        "        \"name_ch\": \"摩纳哥\",\n" +
                        "        \"name_en\": \"Monaco\",\n" +
                        "        \"tel_code\": \"377\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 113,\n" +
                        "        \"name_ch\": \"蒙古\",\n" +
                        "        \"name_en\": \"Mongolia\",\n" +
                        "        \"tel_code\": \"976\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 114,\n" +
                        "        \"name_ch\": \"蒙特塞拉特岛\",\n" +
                        "        \"name_en\": \"Montserrat Is\",\n" +
                        "        \"tel_code\": \"1664\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 115,\n" +
                        "        \"name_ch\": \"摩洛哥\",\n" +
                        "        \"name_en\": \"Morocco\",\n" +
                        "        \"tel_code\": \"212\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 116,\n" +
                        "        \"name_ch\": \"莫桑比克\",\n" +
                        "        \"name_en\": \"Mozambique\",\n" +
                        "        \"tel_code\": \"258\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 117,\n" +
                        "        \"name_ch\": \"纳米比亚\",\n" +
                        "        \"name_en\": \"Namibia\",\n" +
                        "        \"tel_code\": \"264\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 118,\n" +
                        "        \"name_ch\": \"瑙鲁\",\n" +
                        "        \"name_en\": \"Nauru\",\n" +
                        "        \"tel_code\": \"674\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 119,\n" +
                        "        \"name_ch\": \"尼泊尔\",\n" +
                        "        \"name_en\": \"Nepal\",\n" +
                        "        \"tel_code\": \"977\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 120,\n" +
                        "        \"name_ch\": \"荷属安的列斯\",\n" +
                        "        \"name_en\": \"Netheriands Antilles\",\n" +
                        "        \"tel_code\": \"599\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 121,\n" +
                        "        \"name_ch\": \"荷兰\",\n" +
                        "        \"name_en\": \"Netherlands\",\n" +
                        "        \"tel_code\": \"31\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 122,\n" +
                        "        \"name_ch\": \"新西兰\",\n" +
                        "        \"name_en\": \"New Zealand\",\n" +
                        "        \"tel_code\": \"64\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 123,\n" +
                        "        \"name_ch\": \"尼加拉瓜\",\n" +
                        "        \"name_en\": \"Nicaragua\",\n" +
                        "        \"tel_code\": \"505\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 124,\n" +
                        "        \"name_ch\": \"尼日尔\",\n" +
                        "        \"name_en\": \"Niger\",\n" +
                        "        \"tel_code\": \"227\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 125,\n" +
                        "        \"name_ch\": \"尼日利亚\",\n" +
                        "        \"name_en\": \"Nigeria\",\n" +
                        "        \"tel_code\": \"234\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 126,\n" +
                        "        \"name_ch\": \"朝鲜\",\n" +
                        "        \"name_en\": \"North Korea\",\n" +
                        "        \"tel_code\": \"850\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 127,\n" +
                        "        \"name_ch\": \"挪威\",\n" +
                        "        \"name_en\": \"Norway\",\n" +
                        "        \"tel_code\": \"47\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 128,\n" +
                        "        \"name_ch\": \"阿曼\",\n" +
                        "        \"name_en\": \"Oman\",\n" +
                        "        \"tel_code\": \"968\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 129,\n" +
                        "        \"name_ch\": \"巴基斯坦\",\n" +
                        "        \"name_en\": \"Pakistan\",\n" +
                        "        \"tel_code\": \"92\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 130,\n" +
                        "        \"name_ch\": \"巴拿马\",\n" +
                        "        \"name_en\": \"Panama\",\n" +
                        "        \"tel_code\": \"507\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 131,\n" +
                        "        \"name_ch\": \"巴布亚新几内亚\",\n" +
                        "        \"name_en\": \"Papua New Cuinea\",\n" +
                        "        \"tel_code\": \"675\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 132,\n" +
                        "        \"name_ch\": \"巴拉圭\",\n" +
                        "        \"name_en\": \"Paraguay\",\n" +
                        "        \"tel_code\": \"595\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 133,\n" +
                        "        \"name_ch\": \"秘鲁\",\n" +
                        "        \"name_en\": \"Peru\",\n" +
                        "        \"tel_code\": \"51\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 134,\n" +
                        "        \"name_ch\": \"菲律宾\",\n" +
                        "        \"name_en\": \"Philippines\",\n" +
                        "        \"tel_code\": \"63\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 135,\n" +
                        "        \"name_ch\": \"波兰\",\n" +
                        "        \"name_en\": \"Poland\",\n" +
                        "        \"tel_code\": \"48\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 136,\n" +
                        "        \"name_ch\": \"法属玻利尼西亚\",\n" +
                        "        \"name_en\": \"French Polynesia\",\n" +
                        "        \"tel_code\": \"689\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 137,\n" +
                        "        \"name_ch\": \"葡萄牙\",\n" +
                        "        \"name_en\": \"Portugal\",\n" +
                        "        \"tel_code\": \"351\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 138,\n" +
                        "        \"name_ch\": \"波多黎各\",\n" +
                        "        \"name_en\": \"Puerto Rico\",\n" +
                        "        \"tel_code\": \"1787\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 139,\n" +
                        "        \"name_ch\": \"卡塔尔\",\n" +
                        "        \"name_en\": \"Qatar\",\n" +
                        "        \"tel_code\": \"974\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 140,\n" +
                        "        \"name_ch\": \"留尼旺\",\n" +
                        "        \"name_en\": \"Reunion\",\n" +
                        "        \"tel_code\": \"262\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 141,\n" +
                        "        \"name_ch\": \"罗马尼亚\",\n" +
                        "        \"name_en\": \"Romania\",\n" +
                        "        \"tel_code\": \"40\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 142,\n" +
                        "        \"name_ch\": \"俄罗斯\",\n" +
                        "        \"name_en\": \"Russia\",\n" +
                        "        \"tel_code\": \"7\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 143,\n" +
                        "        \"name_ch\": \"圣卢西亚\",\n" +
                        "        \"name_en\": \"Saint Lueia\",\n" +
                        "        \"tel_code\": \"1758\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 144,\n" +
                        "        \"name_ch\": \"圣文森特岛\",\n" +
                        "        \"name_en\": \"Saint Vincent\",\n" +
                        "        \"tel_code\": \"1784\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 145,\n" +
                        "        \"name_ch\": \"东萨摩亚(美)\",\n" +
                        "        \"name_en\": \"Samoa Eastern\",\n" +
                        "        \"tel_code\": \"684\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 146,\n" +
                        "        \"name_ch\": \"西萨摩亚\",\n" +
                        "        \"name_en\": \"Samoa Western\",\n" +
                        "        \"tel_code\": \"685\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 147,\n" +
                        "        \"name_ch\": \"圣马力诺\",\n" +
                        "        \"name_en\": \"San Marino\",\n" +
                        "        \"tel_code\": \"378\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 148,\n" +
                        "        \"name_ch\": \"圣多美和普林西比\",\n" +
                        "        \"name_en\": \"Sao Tome and Principe\",\n" +
                        "        \"tel_code\": \"239\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 149,\n" +
                        "        \"name_ch\": \"沙特阿拉伯\",\n" +
                        "        \"name_en\": \"Saudi Arabia\",\n" +
                        "        \"tel_code\": \"966\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 150,\n" +
                        "        \"name_ch\": \"塞内加尔\",\n" +
                        "        \"name_en\": \"Senegal\",\n" +
                        "        \"tel_code\": \"221\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 151,\n" +
                        "        \"name_ch\": \"塞舌尔\",\n" +
                        "        \"name_en\": \"Seychelles\",\n" +
                        "        \"tel_code\": \"248\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 152,\n" +
                        "        \"name_ch\": \"塞拉利昂\",\n" +
                        "        \"name_en\": \"Sierra Leone\",\n" +
                        "        \"tel_code\": \"232\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 153,\n" +
                        "        \"name_ch\": \"新加坡\",\n" +
                        "        \"name_en\": \"Singapore\",\n" +
                        "        \"tel_code\": \"65\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 154,\n" +
                        "        \"name_ch\": \"斯洛伐克\",\n" +
                        "        \"name_en\": \"Slovakia\",\n" +
                        "        \"tel_code\": \"421\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 155,\n" +
                        "        \"name_ch\": \"斯洛文尼亚\",\n" +
                        "        \"name_en\": \"Slovenia\",\n" +
                        "        \"tel_code\": \"386\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 156,\n" +
                        "        \"name_ch\": \"所罗门群岛\",\n" +
                        "        \"name_en\": \"Solomon Is\",\n" +
                        "        \"tel_code\": \"677\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 157,\n" +
                        "        \"name_ch\": \"索马里\",\n" +
                        "        \"name_en\": \"Somali\",\n" +
                        "        \"tel_code\": \"252\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 158,\n" +
                        "        \"name_ch\": \"南非\",\n" +
                        "        \"name_en\": \"South Africa\",\n" +
                        "        \"tel_code\": \"27\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 159,\n" +
                        "        \"name_ch\": \"西班牙\",\n" +
                        "        \"name_en\": \"Spain\",\n" +
                        "        \"tel_code\": \"34\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 160,\n" +
                        "        \"name_ch\": \"斯里兰卡\",\n" +
                        "        \"name_en\": \"Sri Lanka\",\n" +
                        "        \"tel_code\": \"94\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 161,\n" +
                        "        \"name_ch\": \"圣卢西亚\",\n" +
                        "        \"name_en\": \"St.Lucia\",\n" +
                        "        \"tel_code\": \"1758\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 162,\n" +
                        "        \"name_ch\": \"圣文森特\",\n" +
                        "        \"name_en\": \"St.Vincent\",\n" +
                        "        \"tel_code\": \"1784\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 163,\n" +
                        "        \"name_ch\": \"苏丹\",\n" +
                        "        \"name_en\": \"Sudan\",\n" +
                        "        \"tel_code\": \"249\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 164,\n" +
                        "        \"name_ch\": \"苏里南\",\n" +
                        "        \"name_en\": \"Suriname\",\n" +
                        "        \"tel_code\": \"597\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 165,\n" +
                        "        \"name_ch\": \"斯威士兰\",\n" +
                        "        \"name_en\": \"Swaziland\",\n" +
                        "        \"tel_code\": \"268\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 166,\n" +
                        "        \"name_ch\": \"瑞典\",\n" +
                        "        \"name_en\": \"Sweden\",\n" +
                        "        \"tel_code\": \"46\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 167,\n" +
                        "        \"name_ch\": \"瑞士\",\n" +
                        "        \"name_en\": \"Switzerland\",\n" +
                        "        \"tel_code\": \"41\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 168,\n" +
                        "        \"name_ch\": \"叙利亚\",\n" +
                        "        \"name_en\": \"Syria\",\n" +
                        "        \"tel_code\": \"963\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 169,\n" +
                        "        \"name_ch\": \"台湾省\",\n" +
                        "        \"name_en\": \"Taiwan\",\n" +
                        "        \"tel_code\": \"886\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 170,\n" +
                        "        \"name_ch\": \"塔吉克斯坦\",\n" +
                        "        \"name_en\": \"Tajikstan\",\n" +
                        "        \"tel_code\": \"992\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 171,\n" +
                        "        \"name_ch\": \"坦桑尼亚\",\n" +
                        "        \"name_en\": \"Tanzania\",\n" +
                        "        \"tel_code\": \"255\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 172,\n" +
                        "        \"name_ch\": \"泰国\",\n" +
                        "        \"name_en\": \"Thailand\",\n" +
                        "        \"tel_code\": \"66\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 173,\n" +
                        "        \"name_ch\": \"多哥\",\n" +
                        "        \"name_en\": \"Togo\",\n" +
                        "        \"tel_code\": \"228\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 174,\n" +
                        "        \"name_ch\": \"汤加\",\n" +
                        "        \"name_en\": \"Tonga\",\n" +
                        "        \"tel_code\": \"676\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 175,\n" +
                        "        \"name_ch\": \"特立尼达和多巴哥\",\n" +
                        "        \"name_en\": \"Trinidad and Tobago\",\n" +
                        "        \"tel_code\": \"1809\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 176,\n" +
                        "        \"name_ch\": \"突尼斯\",\n" +
                        "        \"name_en\": \"Tunisia\",\n" +
                        "        \"tel_code\": \"216\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 177,\n" +
                        "        \"name_ch\": \"土耳其\",\n" +
                        "        \"name_en\": \"Turkey\",\n" +
                        "        \"tel_code\": \"90\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 178,\n" +
                        "        \"name_ch\": \"土库曼斯坦\",\n" +
                        "        \"name_en\": \"Turkmenistan\",\n" +
                        "        \"tel_code\": \"993\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 179,\n" +
                        "        \"name_ch\": \"乌干达\",\n" +
                        "        \"name_en\": \"Uganda\",\n" +
                        "        \"tel_code\": \"256\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 180,\n" +
                        "        \"name_ch\": \"乌克兰\",\n" +
                        "        \"name_en\": \"Ukraine\",\n" +
                        "        \"tel_code\": \"380\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 181,\n" +
                        "        \"name_ch\": \"阿拉伯联合酋长国\",\n" +
                        "        \"name_en\": \"United Arab Emirates\",\n" +
                        "        \"tel_code\": \"971\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 182,\n" +
                        "        \"name_ch\": \"英国\",\n" +
                        "        \"name_en\": \"United Kiongdom\",\n" +
                        "        \"tel_code\": \"44\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 183,\n" +
                        "        \"name_ch\": \"美国\",\n" +
                        "        \"name_en\": \"United States of America\",\n" +
                        "        \"tel_code\": \"1\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 184,\n" +
                        "        \"name_ch\": \"乌拉圭\",\n" +
                        "        \"name_en\": \"Uruguay\",\n" +
                        "        \"tel_code\": \"598\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 185,\n" +
                        "        \"name_ch\": \"乌兹别克斯坦\",\n" +
                        "        \"name_en\": \"Uzbekistan\",\n" +
                        "        \"tel_code\": \"998\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 186,\n" +
                        "        \"name_ch\": \"委内瑞拉\",\n" +
                        "        \"name_en\": \"Venezuela\",\n" +
                        "        \"tel_code\": \"58\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 187,\n" +
                        "        \"name_ch\": \"越南\",\n" +
                        "        \"name_en\": \"Vietnam\",\n" +
                        "        \"tel_code\": \"84\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 188,\n" +
                        "        \"name_ch\": \"也门\",\n" +
                        "        \"name_en\": \"Yemen\",\n" +
                        "        \"tel_code\": \"967\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 189,\n" +
                        "        \"name_ch\": \"南斯拉夫\",\n" +
                        "        \"name_en\": \"Yugoslavia\",\n" +
                        "        \"tel_code\": \"381\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 190,\n" +
                        "        \"name_ch\": \"津巴布韦\",\n" +
                        "        \"name_en\": \"Zimbabwe\",\n" +
                        "        \"tel_code\": \"263\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 191,\n" +
                        "        \"name_ch\": \"扎伊尔\",\n" +
                        "        \"name_en\": \"Zaire\",\n" +
                        "        \"tel_code\": \"243\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    },\n" +
                        "    {\n" +
                        "        \"id\": 192,\n" +
                        "        \"name_ch\": \"赞比亚\",\n" +
                        "        \"name_en\": \"Zambia\",\n" +
                        "        \"tel_code\": \"260\",\n" +
                        "        \"is_default\": false,\n" +
                        "        \"order\": 100,\n" +
                        "        \"country_id\": null\n" +
                        "    }]"
            }

            // On this path, source holds either the saved text or the built-in literal, and both
            // go through the same fromJsonList call with TelcodeModel as the element type. This
            // line does not catch anything. How malformed saved text is handled is therefore
            // decided entirely by JsonUtils.fromJsonList.
            return JsonUtils.fromJsonList(source, TelcodeModel::class.java)
        }
    }

}
