/*
 * Holds a single section title, which can be changed after creation.
 */
package com.cyranex.codelibrary.domain

data class Section (var title: String)
