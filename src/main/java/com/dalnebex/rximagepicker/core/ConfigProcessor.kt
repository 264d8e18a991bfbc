package com.dalnebex.rximagepicker.core

import com.dalnebex.rximagepicker.entity.sources.SourcesFrom
import io.reactivex.Observable
import unnamed.ConfigProvider
import unnamed.SchedulerProvider
import unnamed.ResultBridge

/**
 * This class is used to process some picker config, such as [ConfigProvider.asFragment] .
 */
class ConfigProcessor(
    private val schedulers: SchedulerProvider
) {

    /**
     * Picks from the activity-based picker if [ConfigProvider.asFragment] is `false`,
     * otherwise from the configured picker view.
     */
    fun process(configProvider: ConfigProvider): Observable<*> {
        // The emitted 0 is ignored. It only defers choosing the picker until subscription, so that
        // choice runs on the io scheduler.
        return Observable.just(0)
            .flatMap {
                if (!configProvider.asFragment) {
                    ResultBridge.getInstance().pickImage()
                } else with(configProvider) {
                    // Camera and gallery both pick through the configured picker view.
                    when (sourcesFrom) {
                        SourcesFrom.CAMERA,
                        SourcesFrom.GALLERY -> pickerView.pickImage()
                    }
                }
            }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
    }
}
