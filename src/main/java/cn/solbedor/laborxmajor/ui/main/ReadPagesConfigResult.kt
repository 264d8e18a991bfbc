/*
 * Exposes the model's internal pages-config read as a public suspend call that returns a string.
 */
package cn.solbedor.laborxmajor.ui.main

suspend fun HomeViewModel.readPagesConfigResult(): String = internalReadPagesConfig()
