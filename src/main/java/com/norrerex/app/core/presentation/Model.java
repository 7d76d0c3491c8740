package com.norrerex.app.core.presentation;

import java.io.Serializable;

/**
 * The Model is just a tag interface for serializable data.
 */
public interface Model extends Serializable {
}
