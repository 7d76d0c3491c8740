/*
 * Declares an empty class with no members or behavior.
 */
package com.norrerex.app.model

class InspectionItem
