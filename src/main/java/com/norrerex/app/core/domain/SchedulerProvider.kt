package com.norrerex.app.core.domain

/**
 * The scheduler provider that CoreModule hands to the repositories; they take their schedulers from
 * CoreComponent's named io and main schedulers, so it carries no members of its own.
 */
class SchedulerProvider
