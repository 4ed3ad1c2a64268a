/*
 * Mutable bean of nullable strings, all null until set, describing one HTTP request.
 */
package com.torsazo.apollo.protocol.common

import com.torsazo.android.common.json.JsonBean

class HttpRequest : JsonBean {
    var source: String? = null
    var url: String? = null
    var method: String? = null
    var headers: String? = null
    var params: String? = null
}
