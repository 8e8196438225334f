/*
 * Holds the analytics events; Install carries one flag, and BaseEvent gives it the name "Install".
 */
package com.microblink.eventlogging

object Event {
    class Install(val instantApp: Boolean) : BaseEvent()
}
