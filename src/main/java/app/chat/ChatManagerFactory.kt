package app.chat

    /**
     * Serves as the lazy initializer, so invoke runs only on first access.
     */
    internal object ChatManagerFactory : () -> ChatManager {
        override fun invoke(): ChatManager {
            return ChatManager()
        }
    }
