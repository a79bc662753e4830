/*
 * Generates randomized virtual-keyboard button layouts, one per password position, and rejects
 * password values that are too obvious. Each layout draws on the password type's possible
 * characters and tries to include the entered character for its position.
 */
package org.alnovel.impl.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

public class PasswordHelper {

    public static final int SPLIT_PASSWORD_LENGTH = 4;
    public static final String SPLIT_PASSWORD_SEPARATOR = "|";
    public static final String SPLIT_SEQUENCE_SEPARATOR = ",";

    /**
     * Returns null unless the input method is VIRTUAL_KEYBOARD. Otherwise it returns one sequence
     * per position up to the maximum length, each made of numberOfButtons labels joined by "|".
     * Example: characters "0123456789", one character per button and four buttons give sequences
     * such as "7|2|9|0".
     */
    public static List<String> generateVirtualKeyboardSequence(final PasswordType passwordType, final String passwordValue) {
        if (passwordType.getInputMethod() != PasswordInputMethod.VIRTUAL_KEYBOARD) {
            return null;
        }
        final int maxLength = passwordType.getLength().getMax();
        final String chars = passwordType.getPossibleCharacters();
        final int charactersPerButton = ObjectHelper.defaultValue(passwordType.getCharactersPerButton(), 1);
        final int numberOfButtons = passwordType.getNumberOfButtons();
        final int numberOfCharsInSequence = numberOfButtons * charactersPerButton;
        final Random random = new SecureRandom();
        final StringBuilder buttonValue = new StringBuilder(charactersPerButton);
        final List<String> sequences = new ArrayList<String>(maxLength);
        final StringBuilder fromChars = new StringBuilder(chars);
        final StringBuilder toChars = new StringBuilder(chars.length());
        for (int pos = 0; pos < maxLength; pos++) {
            // Generate a random sequence containing all possible characters
            toChars.setLength(0);
            // Appends shuffled copies of the full character set until there are enough characters,
            // then truncates. Example: 10 characters and 5 buttons of 3 characters each need 15,
            // so two copies give 20, cut back to 15, and some characters appear twice.
            while (toChars.length() < numberOfCharsInSequence) {
                StringHelper.shuffle(fromChars, random);
                toChars.append(fromChars);
            }
            toChars.setLength(numberOfCharsInSequence);

            // Try to ensure the password char is present on the sequence by replacing a random position
            if (passwordValue != null) {
                // Overwrites one random slot only when the character is missing. Positions past
                // the end of the password throw and keep their fully random layout.
                try {
                    char passChar = passwordValue.charAt(pos);
                    if (toChars.indexOf(String.valueOf(passChar)) < 0) {
                        toChars.setCharAt(random.nextInt(numberOfCharsInSequence), passChar);
                    }
                } catch (StringIndexOutOfBoundsException e) {
                    // so be it ... no more chars to ensure
                }
            }

            // Build a sequence of values with the given characters per button
            int c = 0;
            List<String> buttonValues = new ArrayList<String>(numberOfButtons);
            // The counter c runs through the sequence in order, so button b gets characters
            // b*charactersPerButton up to the next button's start.
            for (int b = 0; b < numberOfButtons; b++) {
                buttonValue.setLength(0);
                for (int cpb = 0; cpb < charactersPerButton; cpb++) {
                    buttonValue.append(toChars.charAt(c++));
                }
                buttonValues.add(buttonValue.toString());
            }
            final String sequence = CollectionHelper.join(buttonValues, "|");
            sequences.add(sequence);
        }
        return sequences;
    }

    /**
     * Check whether a given value is too obvious: a common password, shorter than 2 characters, a sequence or a
     * repetition of a single character
     */
    public static boolean isTooObvious(String value, Collection<String> commonPasswords) throws ValidationException {
        // Common passwords and values shorter than 2 characters are rejected before any scanning.
        boolean notAcceptable = CollectionHelper.orEmpty(commonPasswords).contains(value) || value.length() < 2;
        boolean sequence = true;
        boolean repeated = true;
        if (!notAcceptable) {
            char[] chars = value.toCharArray();
            // Two flags are tracked at once, and the loop ends early once both are false.
            for (int i = 1; i < chars.length; i++) {
                if (!sequence && !repeated) {
                    break;
                }
                if (sequence) {
                    // Check sequence
                    if ((chars[i] - chars[i - 1]) != 1) {
                        sequence = false;
                    }
                }
                if (repeated) {
                    // Check repetition
                    if (chars[i] != chars[i - 1]) {
                        repeated = false;
                    }
                }
            }
            notAcceptable = repeated || sequence;
        }
        return notAcceptable;
    }

}
