package com.microblink.eventlogging

/** An analytics event; its name is its class name. */
open class BaseEvent {
    /**
     * For Event.Install this is "Install": simpleName drops the outer class.
     */
    open val name: String get() = javaClass.simpleName

    override fun toString() = name
}
