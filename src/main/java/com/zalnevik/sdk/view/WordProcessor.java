/*
 * Mirrors the text of an input field and tracks the run of letters and digits that ends at the
 * cursor. Each edit call takes the field's current text and selection, builds completeString with
 * the edit applied, and moves cursorPosition past the edit. inputChar and delete then find the
 * word by scanning back from the cursor, and inputText sets it directly. replaceWithSupplement
 * swaps text into the stored word span, so calls must follow the field's edits in order.
 */
package com.zalnevik.sdk.view;

import android.util.Log;

public class WordProcessor {

    private static boolean DEBUG = false;

    private static final int POSITION_START = 0;
    private static final int POSITION_NO_PROCESS_WORD=-1;
    /**
     * Inserted text longer than this counts as a word; text of one character counts as a typed
     * character or punctuation.
     */
    private static final int LENGTH_PUNCTUATION_SUGGESTION=1;
    private static String TAG =WordProcessor.class.toString();

    private Character inputtedChar;
    private Character deletedChar;


    /**
     * Start Position of the Word being processed
     */
    private int wordInProcessStart=-1;
    /**
     * End Position of the Word being processed
     *
     * Exclude the end position
     */
    private int wordInProcessEnd=-1;

    private StringBuilder wordInProcess=new StringBuilder();

    private CharSequence completeString;


    /**
     * Cursor position within completeString
     */
    private int cursorPosition=POSITION_START;

    /**
     * Example: text "cat", selection 3..3 and code 's' give "cats", cursor 4, and the word "cats"
     * from 0 to 4. A selection is replaced by the character.
     */
    public void inputChar(CharSequence currentString,int primaryCode, int selectionStart, int selectionEnd){
        completeString=currentString;
        inputtedChar=(char)primaryCode;

        completeString = currentString.subSequence(0, selectionStart).toString() + ((char) primaryCode) + currentString.subSequence(selectionEnd, currentString.length());
        cursorPosition=selectionStart+1;

        getThisWord();
        if(DEBUG){
            displayWordProcessorSate();
        }
    }

    public CharSequence inputText(CharSequence text, CharSequence currentString, int selectionStart, int selectionEnd){
        //Word Position could be unproceesed word or punctuation
        cursorPosition=selectionStart+text.length();
        completeString = currentString.subSequence(0, selectionStart).toString()+ text + currentString.subSequence(selectionEnd, currentString.length());

        // Longer text becomes the word as a whole, spanning its inserted range, and one character
        // clears the word. Empty text reaches charAt(0) and throws an index exception.
        if(text.length()>LENGTH_PUNCTUATION_SUGGESTION){
            wordInProcess=new StringBuilder(text);
            wordInProcessStart=selectionStart;
            wordInProcessEnd=selectionStart+text.length();

        }else{
            inputtedChar=text.charAt(0);
            wordInProcess=new StringBuilder();
            wordInProcessStart=POSITION_NO_PROCESS_WORD;
            wordInProcessEnd=POSITION_NO_PROCESS_WORD;
        }

        if(DEBUG){
            displayWordProcessorSate();
        }
        return completeString;
    }




    /**
     * Requires a word span from an earlier call, because a start of -1 makes subSequence throw.
     * Example: "a tset." with span 2..6 and "test" gives "a test." with cursor 6.
     */
    public CharSequence replaceWithSupplement(CharSequence suggestion, CharSequence currentString){
        completeString = currentString.subSequence(0, wordInProcessStart).toString()+ suggestion + currentString.subSequence(wordInProcessEnd, currentString.length());

        wordInProcess=new StringBuilder(suggestion);
        // The end is exclusive, as elsewhere. For example, start 4 with "hello" gives end 9.
        wordInProcessEnd=wordInProcessStart+suggestion.length();
        cursorPosition = wordInProcessStart+suggestion.length();


        if(DEBUG){
            displayWordProcessorSate();
        }

        return completeString;
    }

    public CharSequence delete(CharSequence currentString, int selectionStart, int selectionEnd){
        CharSequence result=null;
        // Returns null and leaves completeString unchanged when there is nothing to delete; only
        // cursorPosition moves, to selectionStart.
        if(cursorPosition==POSITION_NO_PROCESS_WORD||currentString.length()==0||selectionEnd==0) {
            /**
             * Nothing to delete
             */
            cursorPosition=selectionStart;
        }else{
            // With no selection, the character before the cursor is removed and kept in
            // deletedChar: "cats" with cursor 4 gives "cat", cursor 3 and deletedChar 's'. A
            // selection is removed whole and clears deletedChar.
            if(selectionStart==selectionEnd){ //no selection
                completeString = currentString.subSequence(0, selectionStart-1).toString() + currentString.subSequence(selectionEnd, currentString.length());
                cursorPosition=selectionStart-1;
                deletedChar=currentString.charAt(cursorPosition);
            }else{ //selection
                completeString = currentString.subSequence(0, selectionStart).toString() + currentString.subSequence(selectionEnd, currentString.length());
                cursorPosition=selectionStart;
                deletedChar=null;

            }
            if(currentString.length()>0){
                getThisWord();
            }
            if(DEBUG){
                displayWordProcessorSate();
            }
            result=completeString;

        }

        return result;
    }

    /**
     * Anything that is not a letter or digit separates words, so apostrophes and hyphens split a
     * word.
     */
    private boolean isWordSeparator(int primaryCode) {
        return !(Character.isLetter((char)primaryCode))&&!(Character.isDigit((char)primaryCode)) ;
    }


    /**
     * Find the word ending at cursorPosition
     */
    private void getThisWord(){
        // Example: "hi there" with cursor 8 finds the space at 2, giving the word "there" from 3
        // to 8. The word is cleared when the cursor is at 0 or the character before it is not a
        // letter or digit.
        boolean inAWord=false;
        if(cursorPosition>0){
            inAWord=Character.isLetter(completeString.charAt(cursorPosition-1))||Character.isDigit(completeString.charAt(cursorPosition-1));
        }

        if(inAWord){
            for (int i=cursorPosition-1;i>=0;i--){
                if(isWordSeparator(completeString.charAt(i))){
                    wordInProcessStart=i+1;
                    wordInProcessEnd=cursorPosition;
                    wordInProcess = new StringBuilder(completeString.subSequence(wordInProcessStart, wordInProcessEnd));
                    break;
                }else if(i==0){// isn't a word Separator but reach the start of the string
                    wordInProcessStart=i;
                    wordInProcessEnd=cursorPosition;
                    wordInProcess = new StringBuilder(completeString.subSequence(wordInProcessStart, wordInProcessEnd));
                    break;
                }
            }
        }else{
            wordInProcess=new StringBuilder();
            wordInProcessStart=POSITION_NO_PROCESS_WORD;
            wordInProcessEnd=POSITION_NO_PROCESS_WORD;
        }


    }

    public String getWordInProcess() {
        return this.wordInProcess.toString();
    }

    public int getCursorPosition(){
        return cursorPosition;
    }

    /**
     * Null until a single character is deleted, and again after a selection is deleted.
     */
    public Character getDeletedChar(){
        return deletedChar;
    }

    public CharSequence getCompleteString(){
        return completeString;
    }

    public void displayWordProcessorSate(){
        Log.d(TAG, "TEST deletedChar:"+deletedChar+" | cursorPosition:"+cursorPosition+" | inputtedChar:"+ inputtedChar +" | wordS:"+this.wordInProcessStart+" | wordE:"+this.wordInProcessEnd+" | word:"+this.wordInProcess+" | string:"+this.completeString);

    }




}
