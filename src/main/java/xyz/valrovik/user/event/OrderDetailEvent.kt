package xyz.valrovik.user.event

class OrderDetailEvent {
    /**
     * Null until the poster sets it; no constructor takes it.
     */
    var requestId : Long? = null
}
