/*
 * Mutable question record with five option strings, a to e, plus an integer answer.
 */
package com.galnonex.colyazilim.data

/**
 * userAnswer starts at -1, unlike answer's default of 0, and type starts as "text".
 */
data class QuestionData(
        var id:Int = 0,
        var question:String = "",
        var type:String  = "text",
        var a:String = "",
        var b:String = "",
        var c:String = "",
        var d:String = "",
        var e:String = "",
        var answer:Int = 0,
        var userAnswer:Int = -1
)
