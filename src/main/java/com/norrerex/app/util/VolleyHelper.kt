package com.norrerex.app.util

/**
 * The legacy Volley layer's helper. Nothing in this tree calls a member of it: only
 * payment/util/PaymentExtensions names it, as the receiver of getPaymentUrl.
 */
class VolleyHelper
