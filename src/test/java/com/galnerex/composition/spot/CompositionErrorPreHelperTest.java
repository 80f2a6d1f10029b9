package com.galnerex.composition.spot;

import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.entity.CorrectResultEntity.TYPE;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The engine's sentences become the preview's words: a multi-word substitution is one card, an
 * insertion a blank the size of the missing word, and saved card states come back by error_id.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionErrorPreHelperTest {

    private static final String RESULT = "{\"response\":[{\"pare_id\":1,\"sent_id\":2,\"origin\":\"We had a picnic under big tree.\","
            + "\"errors\":[[\"the\",4,\"the\",\"insertion\"]]},{\"pare_id\":1,\"sent_id\":1,\"origin\":\"I go to the park with freinds.\","
            + "\"errors\":[[\"freinds.\",6,\"friends.\",\"spelling\"],[\"go to\",[1,2],\"went to\",\"substitution\"]]}]}";

    @Test
    public void sentencesBecomeWordsAndNumberedCardsAndSavedStatesAreMergedBack() {
        CompositionErrorPreHelper helper = new CompositionErrorPreHelper();
        List<CorrectResultEntity> items = helper.getResults(RESULT, false);

        List<String> shown = new ArrayList<>();
        for (CorrectResultEntity item : items) {
            shown.add(item.isError ? "[" + item.content + "->" + item.correct + "#" + item.cardIndex + "]" : item.content);
        }
        assertEquals("[I, [go to->went to#0], the, park, with, [freinds.->friends.#1], We, had, a, picnic, under, "
                + "[___->the#2], big, tree.]", shown.toString());
        assertEquals("用词不当，建议改为 went to", items.get(1).errorDesc);

        helper.mergeData(items, new Gson().<List<XSCorrectInfoEntity>>fromJson(
                "[{\"error_id\":0,\"error_status\":1},{\"error_id\":1,\"error_status\":2}]",
                new TypeToken<List<XSCorrectInfoEntity>>() { }.getType()));
        assertEquals(TYPE.CORRECT_NO_SELECT, items.get(1).viewType);
        assertEquals("went to", items.get(1).content);
        assertEquals(TYPE.REFUSE_NO_SELECT, items.get(5).viewType);
        assertEquals("freinds.", items.get(5).content);
        assertEquals(TYPE.ERROR_NO_SELECT, items.get(11).viewType);
    }
}
