// Waiting (outside the build): the report job's test, to go back into
// src/test/java/app/comments2/CommentsJobsTest.kt (it uses that class's helpers and needs
// `import app.report.ReportDialog`) once it passes. The row's report button opens ReportDialog (its
// view model now comes from the app's factory) and the dialog's layout holds its reasons, but the
// reasons' description (textView_comment) was not seen filled in time: not run to the end.

    @Test
    fun commentIsReported() {
        val comments = openTitleComments("vera")
        click(row(comments, "Согласна, особенно во второй главе.").findViewById(R.id.button_report))
        val dialog = waitFor { all().filterIsInstance<ReportDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing } }
        waitFor { dialog.findViewById<TextView>(R.id.textView_comment).text.toString().ifEmpty { null } }
        dialog.findViewById<TextView>(R.id.editText).text = "Реклама"
        dialog.findViewById<View>(R.id.button_send).performClick()
        val report = waitFor { server.rows("reports").firstOrNull { it["comment"] == "Реклама" } }
        assertEquals(3L, (report["target_id"] as Number).toLong())
    }

