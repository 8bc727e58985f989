/*
 * Speed-up of a web game, added to the game's page by the SDK. window.__sg_setEnable(bool) turns
 * it on and off, window.__sg_setSpeed(factor) sets the factor. While it is on, the page's clocks
 * (performance.now, Date, the time requestAnimationFrame hands its callbacks) run factor times as
 * fast, and the delays of setTimeout/setInterval calls made after this script are divided by the
 * factor (such an interval follows a later change of the factor too). Timers that the page started
 * before this script was added keep real time.
 */
(function () {
    if (window.__sg_setEnable) {
        return;
    }
    var enabled = false;
    var speed = 1;

    function factor() {
        return enabled ? speed : 1;
    }

    /* A clock that runs at factor() times the real one. Before the factor changes it is rebased,
       so its time goes on from where it was and never jumps. */
    function scaledClock(real) {
        var clock = {real: real(), scaled: real()};
        clock.now = function () {
            return clock.scaled + (real() - clock.real) * factor();
        };
        clock.rebase = function () {
            clock.scaled = clock.now();
            clock.real = real();
        };
        return clock;
    }

    var RealDate = window.Date;
    var realDateNow = RealDate.now;
    var dateClock = scaledClock(function () {
        return realDateNow.call(RealDate);
    });
    var perf = window.performance;
    var realPerfNow = perf && perf.now ? perf.now.bind(perf) : function () {
        return realDateNow.call(RealDate);
    };
    var perfClock = scaledClock(realPerfNow);

    function SgDate() {
        if (!(this instanceof SgDate)) {
            return new RealDate(dateClock.now()).toString();
        }
        if (arguments.length === 0) {
            return new RealDate(dateClock.now());
        }
        var args = [null].concat(Array.prototype.slice.call(arguments));
        return new (Function.prototype.bind.apply(RealDate, args))();
    }
    SgDate.prototype = RealDate.prototype;
    SgDate.now = function () {
        return Math.floor(dateClock.now());
    };
    SgDate.parse = RealDate.parse;
    SgDate.UTC = RealDate.UTC;
    window.Date = SgDate;

    if (perf) {
        try {
            perf.now = function () {
                return perfClock.now();
            };
        } catch (e) {
            /* A read-only performance.now keeps the real clock. */
        }
    }

    var realRaf = window.requestAnimationFrame;
    if (realRaf) {
        window.requestAnimationFrame = function (callback) {
            return realRaf.call(window, function () {
                callback(perfClock.now());
            });
        };
    }

    var realSetTimeout = window.setTimeout;
    var realClearTimeout = window.clearTimeout;
    window.setTimeout = function (handler, delay) {
        var args = Array.prototype.slice.call(arguments);
        args[1] = (Number(delay) || 0) / factor();
        return realSetTimeout.apply(window, args);
    };

    /* An interval is a chain of timeouts, so each step waits by the factor of its own time and a
       speed change reaches intervals that are already running. Its ids are kept apart from the
       timeouts' ones. */
    var intervals = {};
    var nextInterval = 1000000000;
    window.setInterval = function (handler, delay) {
        var args = Array.prototype.slice.call(arguments, 2);
        var callback = typeof handler === 'function' ? handler : new Function(String(handler));
        var id = nextInterval++;
        function step() {
            intervals[id] = realSetTimeout.call(window, function () {
                step();
                callback.apply(window, args);
            }, (Number(delay) || 0) / factor());
        }
        step();
        return id;
    };
    window.clearInterval = function (id) {
        if (id in intervals) {
            realClearTimeout.call(window, intervals[id]);
            delete intervals[id];
        }
    };
    window.clearTimeout = function (id) {
        if (id in intervals) {
            window.clearInterval(id);
        } else {
            realClearTimeout.call(window, id);
        }
    };

    function rebase() {
        dateClock.rebase();
        perfClock.rebase();
    }

    window.__sg_setEnable = function (on) {
        rebase();
        enabled = !!on;
    };
    window.__sg_setSpeed = function (value) {
        rebase();
        if (value > 0) {
            speed = value;
        }
    };
})();
