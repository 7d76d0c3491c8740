package com.norrerex.app.synchronization

class SynchronizeException(message: String? = null) : Exception(message)
