/*
 * Holds a pass/fail verdict with the messages that explain failures, and combines verdicts: and
 * requires all to pass, or lets any one pass.
 */
package psdi.plusa.orapiranha;

import java.util.ArrayList;
import java.util.Iterator;

public class CMJudgement {
    private boolean iPositive = false;
    private ArrayList iMessages;
    
    public CMJudgement() {
	iPositive = true;
    }

    public CMJudgement(boolean positive) {
	iPositive = positive;
    }
    
    public CMJudgement(String message) {
	addMessage(message);
    }
    
    public boolean isPositive() {
	return iPositive;
    }
    
    public void update(boolean positive) {
	iPositive = positive;
    }
    
    public int numberOfMessages() {
	if (iMessages == null) {
	    return 0;
	}
	return iMessages.size();
    }
    
    /**
     * Returns null when there are no messages, and the list itself otherwise.
     */
    public ArrayList getMessages() {
	return iMessages;
    }
    
    public void clearMessages() {
	iMessages = null;
    }

    /**
     * Any added message forces the verdict negative, so and also turns this judgement negative
     * whenever the addend carries messages.
     */
    public void addMessage(String message) {
	iPositive = false;
	if (iMessages == null) {
	    iMessages = new ArrayList();
	}
	iMessages.add(message);
    }
    
    //AND
    public void and(CMJudgement addend) {
	iPositive = iPositive && addend.isPositive();
	if (addend.numberOfMessages() > 0) {
	    Iterator messages = addend.getMessages().iterator();
	    while (messages.hasNext()) {
		addMessage((String) messages.next());
	    }
	}
    }
    
    /**
     * If either side passes, the result is positive with no messages; otherwise the addend's
     * messages are appended.
     */
    public void or(CMJudgement addend) {
	iPositive = iPositive || addend.isPositive();
	if (iPositive) {
	    iMessages = null;
	} else {
	    if (addend.numberOfMessages() > 0) {
		Iterator messages = addend.getMessages().iterator();
		while (messages.hasNext()) {
		    addMessage((String) messages.next());
		}
	    }
	}
    }
    
}
