package app.network;

import static org.junit.Assert.assertEquals;

import backend.BackendStandIn;
import com.cydator.sdk.server.model.GetTokenResultDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RetryRequestTest {
    /** A reply that is not JSON (here a web page of the backend stand-in) ends in onFailure, in both forms. */
    @Test
    public void replyThatIsNotJsonIsAFailure() throws Exception {
        String page = BackendStandIn.start().baseUrl + "/game/index.html";
        // Both modes, 0 and 1, must reach onFailure exactly once for a reply that is not JSON.
        for (int mode = 0; mode <= 1; mode++) {
            List<String> answers = new ArrayList<>();
            AsyncRequester.Callback<GetTokenResultDto> callback = new AsyncRequester.Callback<GetTokenResultDto>() {
                @Override
                public void onSuccess(GetTokenResultDto content) {
                    answers.add("success");
                }

                @Override
                public void onFailure() {
                    answers.add("failure");
                }
            };
            Thread request = new Thread(new RetryRequest(page, "{}", GetTokenResultDto.class, callback, mode));
            request.start();
            // The join has a timeout so a hung request fails the assertion. The main looper is
            // then drained in case the callback was posted there.
            request.join(20000);
            ShadowLooper.idleMainLooper();
            assertEquals("mode " + mode, Arrays.asList("failure"), answers);
        }
    }
}
