// Stand-in for Forge 47's InputEvent: key presses, mouse buttons and the interaction key mappings, as the client posts them.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;

public class InputEvent extends net.minecraftforge.eventbus.api.Event {

    protected InputEvent() {
    }

    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;
        private final int modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() {
            return key;
        }

        public int getScanCode() {
            return scanCode;
        }

        public int getAction() {
            return action;
        }

        public int getModifiers() {
            return modifiers;
        }
    }

    public static class MouseButton extends InputEvent {
        private final int button;
        private final int action;
        private final int modifiers;

        protected MouseButton(int button, int action, int modifiers) {
            this.button = button;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getButton() {
            return button;
        }

        public int getAction() {
            return action;
        }

        public int getModifiers() {
            return modifiers;
        }

        /** Cancellable: cancelling stops the game from handling the click. */
        public static class Pre extends MouseButton {
            public Pre(int button, int action, int modifiers) {
                super(button, action, modifiers);
            }
        }

        public static class Post extends MouseButton {
            public Post(int button, int action, int modifiers) {
                super(button, action, modifiers);
            }
        }
    }

    public static class MouseScrollingEvent extends InputEvent {

        /**
         * Scroll delta and mouse position are dropped here, unlike Forge, which keeps them behind
         * getters.
         */
        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY) {
        }
    }

    /** Cancellable: fired when attack (0), use (1) or pick block (2) is about to act. */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final InteractionHand hand;

        /**
         * The key mapping is dropped here, unlike Forge, which returns it from getKeyMapping.
         */
        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.hand = hand;
        }

        /**
         * Does nothing here; in Forge it sets whether the hand swings.
         */
        public void setSwingHand(boolean value) {
        }

        public InteractionHand getHand() {
            return hand;
        }

        public boolean isPickBlock() {
            return button == 2;
        }
    }
}
