// Stand-in for RongCloud IM (not served on Maven Central): conversation kinds; each has the name used in chat intents.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group"),
        SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
