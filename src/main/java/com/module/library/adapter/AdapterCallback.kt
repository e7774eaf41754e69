package com.module.library.adapter

/**
 * Marks a page that hosts the library's list adapters.
 */
interface AdapterCallback
