/*
 * A Runnable queued by PayService.onInit that logs under the service's tag, then registers the
 * cashier launcher with a new UnionServiceImpl on the executor thread.
 */
package com.bytedance.ttgame.tob.optional.union.pay.impl

import android.content.Context

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger

import jaldalix.optional.union.CashierLauncher
import jaldalix.optional.union.UnionServiceImpl

class InitTask(service: PayService, context: Context) :Runnable {

  private val service = service

  private val context = context

  override fun run() {
    ALogger.i(service.TAG, "PayService onInit")
    CashierLauncher.register(context,UnionServiceImpl())
  }
}
