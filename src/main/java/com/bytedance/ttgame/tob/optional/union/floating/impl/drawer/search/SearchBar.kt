/*
 * The search box of the drawer's VIP gift and coupon pages (et_search, btn_search and
 * ll_suggestions in their layouts). Each change of the typed text asks the page for suggestions
 * under a new request id; only the answer to the latest request is listed below the box. A tap on
 * a suggestion, or on the search button, runs the page's search and shows its paged list in place
 * of the one shown before (show), through the page's list observer.
 */
package com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import jaldalix.android.arch.lifecycle.LifecycleOwner
import jaldalix.android.arch.lifecycle.LiveData
import jaldalix.android.arch.lifecycle.Observer
import jaldalix.android.arch.paging.PagedList
import jaldalix.optional.union.SearchSuggestionsResponse
import jaldalix.plugin.union.R

class SearchBar<T>(
    view: View,
    private val owner: LifecycleOwner,
    private val listObserver: Observer<PagedList<T>>,
    private val suggest: (keyword: String, reqId: Int) -> Unit,
    private val search: (keyword: String) -> LiveData<PagedList<T>>
) {
    private val input: EditText = view.findViewById(R.id.et_search)
    private val suggestions: LinearLayout = view.findViewById(R.id.ll_suggestions)
    private var reqId = 0
    private var shownList: LiveData<PagedList<T>>? = null

    init {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                reqId++
                suggestions.removeAllViews()
                if (!s.isNullOrEmpty()) {
                    suggest(s.toString(), reqId)
                }
            }
        })
        view.findViewById<View>(R.id.btn_search).setOnClickListener { show(search(input.text.toString())) }
    }

    fun show(list: LiveData<PagedList<T>>) {
        shownList?.removeObserver(listObserver)
        shownList = list
        list.observe(owner, listObserver)
    }

    fun showSuggestions(reqId: Int, items: List<SearchSuggestionsResponse.SuggestionItem>) {
        if (reqId != this.reqId) {
            return
        }
        suggestions.removeAllViews()
        for (item in items) {
            val row = TextView(suggestions.context)
            row.text = item.keyword
            row.setPadding(24, 12, 24, 12)
            row.setOnClickListener {
                // Setting the text asks for suggestions again; the next request id drops that answer.
                input.setText(item.keyword)
                this.reqId++
                suggestions.removeAllViews()
                show(search(item.keyword))
            }
            suggestions.addView(row)
        }
    }
}
