/*
 * Runs one timed multiple-choice quiz. It fetches the questions for a quiz and lesson from a web
 * API, shows them one at a time with up to five choices, and scores each answer as soon as it is
 * picked. The fetch callback fills questionList on the UI thread and calls refreshCurrentQuestion,
 * which draws the question at currentQuestion and restores any earlier pick. The choice listeners,
 * showCorrectAnswer and addPoints update the shared counters and card colours, and the next and
 * previous buttons move the index. On the last question, finishQuiz stops the clock, stores one
 * result row through DBHelper and shows a summary sheet with past results for the same quiz. Users
 * without the pro flag also get a banner and an interstitial ad, and the toolbar menu lets the
 * current question be reported to the API.
 */
package com.galnonex.colyazilim.pages

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.text.Html
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galnonex.colyazilim.R
import com.galnonex.colyazilim.adapters.PastResultAdapter
import com.galnonex.colyazilim.data.PastResultData
import com.galnonex.colyazilim.data.QuestionData
import com.galnonex.colyazilim.utils.DBHelper
import com.galnonex.colyazilim.utils.DialogListener
import com.galnonex.colyazilim.utils.LoadingDialog
import com.galnonex.colyazilim.utils.ReportDialog
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class QuizActivity : AppCompatActivity() {
    /**
     * Holds the interstitial once loadInter succeeds. It is set back to null when loading fails
     * and as soon as the ad has shown, so finishQuiz's close button shows it at most once and
     * otherwise finishes the activity directly.
     */
    var mInterstitialAd : InterstitialAd? = null
    private lateinit var questionText: TextView
    private lateinit var chronoMeter: Chronometer
    private lateinit var questionNum: TextView
    private lateinit var pointText: TextView
    private lateinit var nextBtn: Button
    private lateinit var prevBtn: Button
    private lateinit var questionImage: ImageView
    private lateinit var choiceAbtn: CardView
    private lateinit var choiceAtext: TextView
    private lateinit var choiceBbtn: CardView
    private lateinit var choiceBtext: TextView
    private lateinit var choiceCbtn: CardView
    private lateinit var choiceCtext: TextView
    private lateinit var choiceDbtn: CardView
    private lateinit var choiceDtext: TextView
    private lateinit var choiceEbtn: CardView
    private lateinit var choiceEtext: TextView
    private lateinit var adHolder: FrameLayout
    private lateinit var answerImageA: ImageView
    private lateinit var answerImageB: ImageView
    private lateinit var answerImageC: ImageView
    private lateinit var answerImageD: ImageView
    private lateinit var answerImageE: ImageView
    /**
     * Assigned at the start of onCreate, before any read. It supplies lesson_id, the pro flag and
     * the ad unit ids.
     */
    private lateinit var sharedPref: SharedPreferences
    /**
     * Created on first use, which happens only in finishQuiz, so a quiz that is never finished
     * never opens the helper.
     */
    private val db by lazy { DBHelper(this@QuizActivity) }
    /**
     * One client serves both the question fetch and report posts. Its calls run off the main
     * thread, and their callbacks return to it through runOnUiThread.
     */
    private val client = OkHttpClient()
    /**
     * Shown at the start of onCreate and dismissed only on the successful fetch path. After any
     * error it stays shown together with the error dialog.
     */
    private var loadingDialog = LoadingDialog()
    /**
     * Filled once by fetchData. Each entry also carries the user's pick in userAnswer, so moving
     * back and forth can redraw earlier answers.
     */
    private val questionList = mutableListOf<QuestionData>()
    /**
     * Index into questionList, kept between 0 and size - 1 by the next and previous buttons.
     */
    private var currentQuestion = 0
    /**
     * Set from the server's question count. It is the divisor in addPoints and the total shown in
     * questionNum and in the result counts.
     */
    private var questionLength = 0
    private var correctAnswerCount = 0
    private var wrongAnswerCount = 0
    /**
     * Replaced, not added to, on each correct pick; addPoints derives it from the number of
     * correct answers.
     */
    private var points = 0
    /**
     * Becomes true once finishQuiz has saved the result. After that, choice taps are ignored and
     * reopening the summary saves nothing more.
     */
    private var isFinished = false

    /**
     * Binds views and listeners, then starts the fetch. The loading dialog goes up first so that
     * it covers the empty screen until fetchData's callback fills the list and draws the first
     * question.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            onBackPressed()

        }

        // lesson_id, the pro flag and the ad ids are all read from this private preferences file.
        // lesson_id falls back to 0 when it is absent.
        sharedPref = getSharedPreferences("aolsoru", MODE_PRIVATE)
        questionText = findViewById(R.id.questionText)
        chronoMeter = findViewById(R.id.chronoMeter)
        questionNum = findViewById(R.id.questionNum)
        pointText = findViewById(R.id.pointText)
        questionImage = findViewById(R.id.questionImage)
        choiceAbtn = findViewById(R.id.choiceAbtn)
        choiceAtext = findViewById(R.id.choiceAtext)
        choiceBbtn = findViewById(R.id.choiceBbtn)
        choiceBtext = findViewById(R.id.choiceBtext)
        choiceCbtn = findViewById(R.id.choiceCbtn)
        choiceCtext = findViewById(R.id.choiceCtext)
        choiceDbtn = findViewById(R.id.choiceDbtn)
        choiceDtext = findViewById(R.id.choiceDtext)
        choiceEbtn = findViewById(R.id.choiceEbtn)
        choiceEtext = findViewById(R.id.choiceEtext)
        adHolder = findViewById(R.id.adHolder)
        answerImageA = findViewById(R.id.answerImageA)
        answerImageB = findViewById(R.id.answerImageB)
        answerImageC = findViewById(R.id.answerImageC)
        answerImageD = findViewById(R.id.answerImageD)
        answerImageE = findViewById(R.id.answerImageE)
        prevBtn = findViewById(R.id.prevBtn)
        nextBtn = findViewById(R.id.nextBtn)

        // isVisible keeps the same dialog fragment instance from being shown twice.
        if (!loadingDialog.isVisible) {
            loadingDialog.show(supportFragmentManager, "loadingDialog")
        }

        // Without a quiz_id the screen backs out at once. The rest of onCreate still runs, so the
        // listeners are attached, but no fetch starts.
        if (intent.hasExtra("quiz_id")){
            val quiz_id = intent.getIntExtra("quiz_id", 0)
            val lesson_id = sharedPref.getInt("lesson_id", 0)
            fetchData(quiz_id, lesson_id)

            // The report item always reports the question currently on screen, using the server id
            // stored for it.
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.report){
                    reportQuestion(questionList[currentQuestion].id)
                }
                true
            }
        }else{
            onBackPressed()
        }

        val toolbarText = findViewById<TextView>(R.id.toolbarText)

        if (intent.hasExtra("title")){
            val title = intent.getStringExtra("title")
            toolbarText.text = title
        }

        // Each choice card follows the same steps with its own index, from 0 for A to 4 for E,
        // matching the server's answer field. The guard ignores taps before the list loads and
        // after the result is saved. showCorrectAnswer runs first: it paints the right card green
        // and disables all cards, so the question is scored once. A wrong pick then paints the
        // tapped card red. For example, tapping B when answer is 3 turns D green and B red, and
        // adds one wrong answer.
        choiceAbtn.setOnClickListener {
            if (questionList.size > 0 && !isFinished) {
                showCorrectAnswer()
                if (questionList[currentQuestion].answer == 0){
                    addPoints()
                }else{
                    wrongAnswerCount++
                    choiceAbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
                }
                // Stored so that refreshCurrentQuestion can redraw this pick and lock the cards
                // when the user comes back to this question.
                questionList[currentQuestion].userAnswer = 0
            }
        }

        choiceBbtn.setOnClickListener {
            if (questionList.size > 0 && !isFinished) {
                showCorrectAnswer()
                if (questionList[currentQuestion].answer == 1){
                    addPoints()
                }else{
                    wrongAnswerCount++
                    choiceBbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
                }
                questionList[currentQuestion].userAnswer = 1
            }
        }

        choiceCbtn.setOnClickListener {
            if (questionList.size > 0 && !isFinished) {
                showCorrectAnswer()
                if (questionList[currentQuestion].answer == 2){
                    addPoints()
                }else{
                    wrongAnswerCount++
                    choiceCbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
                }
                questionList[currentQuestion].userAnswer = 2
            }
        }

        choiceDbtn.setOnClickListener {
            if (questionList.size > 0 && !isFinished) {
                showCorrectAnswer()
                if (questionList[currentQuestion].answer == 3){
                    addPoints()
                }else{
                    wrongAnswerCount++
                    choiceDbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
                }
                questionList[currentQuestion].userAnswer = 3
            }
        }

        choiceEbtn.setOnClickListener {
            if (questionList.size > 0 && !isFinished) {
                showCorrectAnswer()
                if (questionList[currentQuestion].answer == 4){
                    addPoints()
                }else{
                    wrongAnswerCount++
                    choiceEbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
                }
                questionList[currentQuestion].userAnswer = 4
            }
        }

        // On the last index this opens the summary, and the second check then fails, so the index
        // never passes size - 1. With an empty list size - 1 is -1, so neither branch runs.
        nextBtn.setOnClickListener {
            if (currentQuestion == questionList.size - 1){
                finishQuiz()
            }
            if (questionList.size > 0 && currentQuestion < questionList.size - 1) {
                currentQuestion++
                refreshCurrentQuestion()
            }
        }

        // Does nothing on the first question; refreshCurrentQuestion also disables this button
        // there.
        prevBtn.setOnClickListener {
            if (currentQuestion != 0){
                currentQuestion--
                refreshCurrentQuestion()
            }
        }

        // Ads load unless isPro is stored as true. A missing key is treated the same as false.
        if (sharedPref.contains("isPro")){
            if (!sharedPref.getBoolean("isPro", false)) {
                initBanner()
                loadInter()
            }
        }else{
            initBanner()
            loadInter()
        }
    }

    /**
     * Opens the report dialog for the given question. The id the dialog passes to onClick is sent
     * as the report type, together with the question id captured here.
     */
    private fun reportQuestion(question_id: Int){
        val reportDialog = ReportDialog.newInstance(object: DialogListener{
            override fun onClick(answer_id: Int) {
                postReport(answer_id, question_id)
            }

            // describeContents and writeToParcel are members of DialogListener's type and must be
            // supplied here. writeToParcel writes nothing.
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel?, flags: Int) {
            }

        })
        reportDialog.show(supportFragmentManager, ReportDialog::class.java.name)
    }

    /**
     * Sends the question id and report type as query parameters. It confirms with a toast only
     * when the reply's status is "ok". Any other status is dropped silently, while network
     * failures and JSON or IO errors show the error dialog.
     */
    private fun postReport(type_id: Int, question_id: Int){
        val request: Request = Request.Builder()
            .url(getString(R.string.api_url) + "report.php?id=" + question_id + "&report_type=" + type_id)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read here, off the main thread; a failed read is rethrown in the try below.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        // A missing body's NullPointerException from the "!!" above is rethrown
                        // here and is not caught by the JSON or IO handlers below.
                        val responseData: String = body.getOrThrow()
                        val jsonObject = JSONObject(responseData)
                        chronoMeter.start()

                        if (jsonObject.has("status") && jsonObject.getString("status") == "ok"){
                            Toast.makeText(this@QuizActivity, "Soru rapor edildi", Toast.LENGTH_SHORT).show()
                        }

                    } catch (e: JSONException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    }
                }
            }
        })
    }

    /**
     * Adds the report item. Its clicks are handled by the toolbar listener set in onCreate, not by
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.report_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Requests the quiz's questions by lesson and quiz id. On success every question object
     * becomes a QuestionData and the first question is drawn. A network failure, a status other
     * than "ok", or malformed JSON shows the error dialog instead.
     */
    private fun fetchData(id: Int, lesson_id: Int){
        val request: Request = Request.Builder()
            .url(getString(R.string.api_url) + "questions.php?lesson_id=" + lesson_id + "&id=" + id)
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showErrorMsg()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Read here, off the main thread; a failed read is rethrown in the try below.
                val body = runCatching { response.body!!.string() }
                runOnUiThread {
                    try {
                        val responseData: String = body.getOrThrow()
                        val jsonObject = JSONObject(responseData)
                        // The clock starts as soon as a reply has been read and parsed, before its
                        // status is checked.
                        chronoMeter.start()

                        // When the status is not "ok" no questions are added and the error dialog
                        // shows.
                        if (jsonObject.has("status") && jsonObject.getString("status") == "ok"){
                            val questions = jsonObject.getJSONArray("questions")
                            // Set before the loop, so addPoints and the result counts use the
                            // server's count.
                            questionLength = questions.length()

                            for (i in 0 until questions.length()){
                                val questionObj = questions.getJSONObject(i)
                                var e = ""
                                // The "e" key is optional. When it is absent the fifth choice stays
                                // empty, which hides the E card.
                                if (questionObj.has("e")){
                                    e = Html.fromHtml(questionObj.getString("e"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
                                }
                                val id = questionObj.getInt("id")
                                // Html.fromHtml reduces the markup to plain text. For image
                                // questions this text is the URL that refreshCurrentQuestion hands
                                // to Glide.
                                val question = Html.fromHtml(questionObj.getString("question"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
                                val type = questionObj.getString("type")
                                val a = Html.fromHtml(questionObj.getString("a"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
                                val b = Html.fromHtml(questionObj.getString("b"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
                                val c = Html.fromHtml(questionObj.getString("c"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
                                val d = Html.fromHtml(questionObj.getString("d"), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
                                // Index of the right choice, 0 for a through 4 for e, compared
                                // directly with the card indexes.
                                val answer = questionObj.getInt("answer")

                                questionList.add(QuestionData(id, question, type, a, b, c, d, e, answer))
                            }

                            // currentQuestion is still 0 here, so the first question is drawn.
                            refreshCurrentQuestion()

                            if (loadingDialog.isVisible){
                                loadingDialog.dismiss()
                            }
                        }else{
                            showErrorMsg()
                        }

                    } catch (e: JSONException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    } catch (e: IOException) {
                        showErrorMsg()
                        Log.d("testRun", e.toString())
                    }
                }
            }
        })
    }

    /**
     * Builds the result sheet from the current counters. The result row is saved only on the first
     * call. Later calls, such as tapping the last question's button again after dismissing the
     * sheet, show the same figures without another insert.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun finishQuiz(){
        // Stopping the clock here freezes the time text, which is both shown and saved below.
        chronoMeter.stop()

        val bottomSheetDialog = BottomSheetDialog(this@QuizActivity, R.style.NoBackgroundDialogTheme)
        val bottomSheet = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_bg)
        val btnDismiss = bottomSheet.findViewById<Button>(R.id.btnDismiss)
        val resultDate = bottomSheet.findViewById<TextView>(R.id.resultDate)
        val resultTime = bottomSheet.findViewById<TextView>(R.id.resultTime)
        val resultDyb = bottomSheet.findViewById<TextView>(R.id.resultDyb)
        val resultPoint = bottomSheet.findViewById<TextView>(R.id.resultPoint)
        val pointTextResult = bottomSheet.findViewById<TextView>(R.id.pointTextResult)
        val resultsRC = bottomSheet.findViewById<RecyclerView>(R.id.resultsRC)
        val pastResultsText = bottomSheet.findViewById<TextView>(R.id.pastResultsText)

        resultTime.text = chronoMeter.text
        resultPoint.text = points.toString()
        pointTextResult.text = points.toString()
        // Day.month.year with zero-padded day and month. The same string is saved as the row's
        // date.
        val sdf = SimpleDateFormat("dd.MM.yyyy")
        val currentDate = sdf.format(Date())
        resultDate.text = currentDate
        // Correct, wrong and unanswered counts separated by slashes, where unanswered is the total
        // minus the other two. With 10 questions, 6 right and 3 wrong, this reads 6/3/1.
        resultDyb.text = "${correctAnswerCount}/$wrongAnswerCount/${questionLength - (correctAnswerCount + wrongAnswerCount)}"

        // Setting isFinished here also makes the choice listeners ignore further taps.
        if (!isFinished) {
            isFinished = true
            db.insertData(
                PastResultData(
                    quiz_id = this@QuizActivity.intent.getIntExtra("quiz_id", 0),
                    date = currentDate,
                    time = chronoMeter.text.toString(),
                    dyb = "${correctAnswerCount}/$wrongAnswerCount/${questionLength - (correctAnswerCount + wrongAnswerCount)}",
                    point = points.toString(),

                )
            )
        }

        // The past-results list is shown only when readData returns at least one row for this quiz
        // id. readData runs again to feed the adapter.
        if (db.readData(this@QuizActivity.intent.getIntExtra("quiz_id", 0)).size > 0){
            pastResultsText.visibility = View.VISIBLE
            resultsRC.visibility = View.VISIBLE
            resultsRC.layoutManager = LinearLayoutManager(this)
            resultsRC.adapter = PastResultAdapter(db.readData(this@QuizActivity.intent.getIntExtra("quiz_id", 0)))
        }

        // Dismiss only hides the sheet. The activity stays on the last question, which is still
        // locked.
        btnDismiss.setOnClickListener {
            bottomSheetDialog.dismiss()
        }

        val btnClose = bottomSheet.findViewById<Button>(R.id.btnClose)
        // Close leaves the quiz. It shows the interstitial if one has loaded, and otherwise
        // finishes at once.
        btnClose.setOnClickListener {
            if (mInterstitialAd != null){
                mInterstitialAd?.show(this@QuizActivity)
            }else{
                this@QuizActivity.finish()
            }
            // Finishing on dismissal or on a failed show makes the ad the last step before
            // leaving. Clearing the field once the ad has shown stops it from being shown a second
            // time.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    this@QuizActivity.finish()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    this@QuizActivity.finish()
                }

                override fun onAdShowedFullScreenContent() {
                    mInterstitialAd = null
                }
            }
        }

        // The sheet cannot be cancelled with back or an outside tap, so only its two buttons close
        // it.
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setContentView(bottomSheet)
        bottomSheetDialog.show()
    }

    @SuppressLint("SetTextI18n")
    private fun addPoints(){
        // The share of right answers out of 100, truncated: with 3 questions 33, 66, then 100.
        // The step assumes questionLength is non-zero, so it is only reachable after a non-empty
        // question list has loaded.
        points = (correctAnswerCount + 1) * 100 / questionLength
        pointText.text = points.toString()
        // Incremented after the formula above, which is why the formula adds 1 itself.
        correctAnswerCount++
    }

    /**
     * Paints the card for the stored answer green and disables all five cards. An answer outside
     * 0..4 paints nothing but still locks the cards.
     */
    private fun showCorrectAnswer(){
        when(questionList[currentQuestion].answer){
            0 -> {
                choiceAbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            1 -> {
                choiceBbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            2 -> {
                choiceCbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            3 -> {
                choiceDbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            4 -> {
                choiceEbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }
        }

        choiceAbtn.isEnabled = false
        choiceBbtn.isEnabled = false
        choiceCbtn.isEnabled = false
        choiceDbtn.isEnabled = false
        choiceEbtn.isEnabled = false
    }

    /**
     * Redraws every part of the screen for currentQuestion and must run after each change of the
     * index. The cards are re-enabled first and reset to grey further down because they keep the
     * state of the previous question. A stored pick then repaints them and locks them again.
     */
    @SuppressLint("SetTextI18n")
    private fun refreshCurrentQuestion(){
        choiceAbtn.isEnabled = true
        choiceBbtn.isEnabled = true
        choiceCbtn.isEnabled = true
        choiceDbtn.isEnabled = true
        choiceEbtn.isEnabled = true

        // For questions of type "image", the question text holds an image URL.
        if (questionList[currentQuestion].type == "image"){
            questionText.visibility = View.GONE
            questionImage.visibility = View.VISIBLE
            Glide.with(this)
                .load(questionList[currentQuestion].question)
                .placeholder(R.drawable.loading_question)
                .into(questionImage)
        }else{
            questionText.visibility = View.VISIBLE
            questionImage.visibility = View.GONE
            questionText.text = questionList[currentQuestion].question
        }

        // A choice that begins with http is loaded as an image; otherwise its text is shown. Each
        // branch hides the other view, because the same cards are reused for every question.
        if (questionList[currentQuestion].a.startsWith("http")){
            choiceAtext.visibility = View.GONE
            answerImageA.visibility = View.VISIBLE
            Glide.with(this)
                .load(questionList[currentQuestion].a)
                .placeholder(R.drawable.loading_answer)
                .into(answerImageA)
        }else{
            choiceAtext.visibility = View.VISIBLE
            answerImageA.visibility = View.GONE
            choiceAtext.text = questionList[currentQuestion].a
        }

        if (questionList[currentQuestion].b.startsWith("http")){
            choiceBtext.visibility = View.GONE
            answerImageB.visibility = View.VISIBLE
            Glide.with(this)
                .load(questionList[currentQuestion].b)
                .placeholder(R.drawable.loading_answer)
                .into(answerImageB)
        }else{
            choiceBtext.visibility = View.VISIBLE
            answerImageB.visibility = View.GONE
            choiceBtext.text = questionList[currentQuestion].b
        }

        if (questionList[currentQuestion].c.startsWith("http")){
            choiceCtext.visibility = View.GONE
            answerImageC.visibility = View.VISIBLE
            Glide.with(this)
                .load(questionList[currentQuestion].c)
                .placeholder(R.drawable.loading_answer)
                .into(answerImageC)
        }else{
            choiceCtext.visibility = View.VISIBLE
            answerImageC.visibility = View.GONE
            choiceCtext.text = questionList[currentQuestion].c
        }

        if (questionList[currentQuestion].d.startsWith("http")){
            choiceDtext.visibility = View.GONE
            answerImageD.visibility = View.VISIBLE
            Glide.with(this)
                .load(questionList[currentQuestion].d)
                .placeholder(R.drawable.loading_answer)
                .into(answerImageD)
        }else{
            choiceDtext.visibility = View.VISIBLE
            answerImageD.visibility = View.GONE
            choiceDtext.text = questionList[currentQuestion].d
        }

        // An empty e hides the whole fifth card, which gives a four-choice question.
        if (questionList[currentQuestion].e == ""){
            choiceEbtn.visibility = View.GONE
        }
        else{
            choiceEbtn.visibility = View.VISIBLE
            if (questionList[currentQuestion].e.startsWith("http")){
                choiceEtext.visibility = View.GONE
                answerImageE.visibility = View.VISIBLE
                Glide.with(this)
                    .load(questionList[currentQuestion].e)
                    .placeholder(R.drawable.loading_answer)
                    .into(answerImageE)
            }else{
                choiceEtext.visibility = View.VISIBLE
                answerImageE.visibility = View.GONE
                choiceEtext.text = questionList[currentQuestion].e
            }
        }

        // update question number text
        questionNum.text = "${currentQuestion + 1}/$questionLength"

        // previous button is enabled except on the first question
        prevBtn.isEnabled = currentQuestion != 0

        // On the last question the button label changes, and a tap then calls finishQuiz instead
        // of moving on.
        if (currentQuestion + 1 == questionLength){
            nextBtn.text = "Bitir"
        }else{
            nextBtn.text = "Sonraki"
        }

        // Grey is restored before the pick is redrawn, so colours from another question never
        // carry over.
        choiceAbtn.setCardBackgroundColor(Color.parseColor("#ECECEC"))
        choiceBbtn.setCardBackgroundColor(Color.parseColor("#ECECEC"))
        choiceCbtn.setCardBackgroundColor(Color.parseColor("#ECECEC"))
        choiceDbtn.setCardBackgroundColor(Color.parseColor("#ECECEC"))
        choiceEbtn.setCardBackgroundColor(Color.parseColor("#ECECEC"))

        // A correct pick repaints only its own card. A wrong one repaints both the pick and the
        // right answer.
        when(questionList[currentQuestion].userAnswer){
            0 -> {
                if (questionList[currentQuestion].userAnswer == questionList[currentQuestion].answer){
                    choiceAbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
                }else{
                    showUserAnswerAndCorrectAnswer()
                }
            }

            1 -> {
                if (questionList[currentQuestion].userAnswer == questionList[currentQuestion].answer){
                    choiceBbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
                }else{
                    showUserAnswerAndCorrectAnswer()
                }
            }

            2 -> {
                if (questionList[currentQuestion].userAnswer == questionList[currentQuestion].answer){
                    choiceCbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
                }else{
                    showUserAnswerAndCorrectAnswer()
                }
            }

            3 -> {
                if (questionList[currentQuestion].userAnswer == questionList[currentQuestion].answer){
                    choiceDbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
                }else{
                    showUserAnswerAndCorrectAnswer()
                }
            }

            4 -> {
                if (questionList[currentQuestion].userAnswer == questionList[currentQuestion].answer){
                    choiceEbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
                }else{
                    showUserAnswerAndCorrectAnswer()
                }
            }
        }
        // A correct answer is locked too, so the question cannot be answered and scored again.
        if (questionList[currentQuestion].userAnswer in 0..4) showCorrectAnswer()
    }

    /**
     * Used when revisiting a question that was answered wrongly. It paints the right card green
     * and the chosen card red, then disables all cards.
     */
    private fun showUserAnswerAndCorrectAnswer(){
        when(questionList[currentQuestion].answer){
            0 -> {
                choiceAbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            1 -> {
                choiceBbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            2 -> {
                choiceCbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            3 -> {
                choiceDbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }

            4 -> {
                choiceEbtn.setCardBackgroundColor(Color.parseColor("#2ecc71"))
            }
        }

        when(questionList[currentQuestion].userAnswer){
            0 -> {
                choiceAbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
            }

            1 -> {
                choiceBbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
            }

            2 -> {
                choiceCbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
            }

            3 -> {
                choiceDbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
            }

            4 -> {
                choiceEbtn.setCardBackgroundColor(Color.parseColor("#e74c3c"))
            }
        }

        choiceAbtn.isEnabled = false
        choiceBbtn.isEnabled = false
        choiceCbtn.isEnabled = false
        choiceDbtn.isEnabled = false
        choiceEbtn.isEnabled = false
    }

    /**
     * A banner unit id saved in preferences under banner takes precedence over the string
     * resource. The ad view is added to adHolder right after loadAd is requested, before the ad
     * has loaded.
     */
    private fun initBanner(){
        val bannerId = if (sharedPref.contains("banner")){
            sharedPref.getString("banner", "").toString()
        } else {
            getString(R.string.admob_banner)
        }

        val adView = AdView(this)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = bannerId

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        adHolder.addView(adView)
    }

    /**
     * Loads the interstitial in the background. The callback either stores the ad or clears
     * mInterstitialAd, and finishQuiz's close button uses whichever state is current when it is
     * tapped.
     */
    private fun loadInter(){
        val interId = if (sharedPref.contains("banner")){
            sharedPref.getString("inter", "").toString()
        } else {
            getString(R.string.admob_inter)
        }

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,interId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }
        })
    }

    /**
     * Shows a modal alert that only the OK button closes. It does not leave the screen, so the
     * user stays in the quiz after closing it.
     */
    private fun showErrorMsg(){
        val errorDialog = AlertDialog.Builder(this)
        errorDialog.setTitle("Hata")
        errorDialog.setMessage("Bir hata oluştu, internet bağlantınızı kontrol edin veya bunu bizi bildirin")
        errorDialog.setCancelable(false)
        errorDialog.setPositiveButton("Tamam"){ dialog, _ ->
            dialog.dismiss()
        }
        errorDialog.show()
    }
}
